/*
 * Base fragment for a home tab that loads shelves from a URL and shows them in a RecyclerView. Its
 * DelegateAdapter holds the sub-adapter list built by ViewAdapterCreator. setUrl only stores the
 * address; the first showData after onCreateView loads it once, either when the fragment becomes
 * visible or when it resumes while visible. refreshListView parses the response into shelfList,
 * replaces the delegate adapters, caches the raw text when caching is on, and switches between the
 * list and the error view.
 */
package com.solviro.reader.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.booklist.BookListActivity;
import com.solviro.reader.activity.booklist.BookMoreActivity;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.activity.home.views.ShelfViewCreator;
import com.solviro.reader.activity.home.views.ViewAdapterCreator;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.HomeListNewRefreshListener;

public abstract class BaseHomeListFragmentNew extends BaseNetListFragment implements OnShelfViewClickListener {
    protected String url;
    protected String urlTemp;
    public List<BaseShelf> shelfList = new ArrayList<>();
    public List<ViewAdapterCreator.EnumShelfLayoutType> shelfTypeList;


    /**
     * Passed to ViewAdapterCreator.createAdapters with the shelves on each rebuild. It affects the
     * built adapters only if setRecommend is called before a response is handled.
     */
    protected boolean isRecommend;


    protected RecyclerView recyclerView;

    private DelegateAdapter delegateAdapter;

    public ViewAdapterCreator.EnumShelfLayoutType defaultLayoutType = ViewAdapterCreator.EnumShelfLayoutType.Layout_1;
    private ViewAdapterCreator viewAdapterCreator;

    SwipeRefreshLayout.OnRefreshListener refreshListener = new HomeListNewRefreshListener(this);

    /**
     * These static accessors let the refresh helpers reach the handler and the refresh layout.
     */
    public static Handler getHandler(BaseHomeListFragmentNew fragment) {
        return fragment.handler;
    }

    public static SwipeRefreshLayout getSwipeRefreshLayout(BaseHomeListFragmentNew fragment) {
        return fragment.swipeRefreshLayout;
    }


    @Override
    public void onResume() {
        super.onResume();
        initShelfType();
        if (this.getUserVisibleHint()) {
            showData();
        }
    }

    /**
     * Runs on every resume before showData, so any per-position layouts are cleared and the
     * default returns to Layout_1 before parsing. An override can fill shelfTypeList to force
     * layouts by position.
     */
    public void initShelfType() {
        shelfTypeList = new ArrayList<>();
        defaultLayoutType = ViewAdapterCreator.EnumShelfLayoutType.Layout_1;
    }

    @Override
    public boolean refreshListView(Message msg) {
        if (loadingView != null)
            loadingView.setVisibility(View.INVISIBLE);
        String result = (String) msg.obj;
        boolean isSucess = false;
        JSONObject jsonObject = JsonUtil.getJSONObject(result);
        if (JsonUtil.getBoolean(jsonObject, "result")) {
            isSucess = true;
            JSONArray shelfs = JsonUtil.getJSONArray(jsonObject, "data");
            // Cleared because parsing appends. The list is made visible only after the adapters
            // are rebuilt, and clickRefresh hides it again.
            shelfList.clear();
            showShelves(shelfs);
            recyclerView.setVisibility(View.VISIBLE);
            if (isUseCache()) {
                StringHelper.saveCacheString(result, getRelUrl());
            }
        }
        if (errorView != null)
            errorView.setVisibility(isSucess ? View.INVISIBLE : View.VISIBLE);
        return isSucess;
    }


    @Override
    public String getRelUrl() {
        return url;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public void setUrl(String url) {
        this.urlTemp = url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.home_recommend_recyclerview, container, false);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshable_view);

        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setOnRefreshListener(refreshListener);

        setLoadingView(rootView);
        errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        errorView.setListener(this);

        // Nothing in onCreateView calls showData, so this flag is only consumed after the adapter
        // and creator below exist.
        isDataPending = true;
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_home);
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Caps recycled holders per view type: types 0 to 4 keep up to ten each, and types 5 to 8
        // and 99 keep one each. Any other view type gets the pool's default limit.
        viewPool.setMaxRecycledViews(0, 10);
        viewPool.setMaxRecycledViews(1, 10);
        viewPool.setMaxRecycledViews(2, 10);
        viewPool.setMaxRecycledViews(3, 10);
        viewPool.setMaxRecycledViews(4, 10);
        viewPool.setMaxRecycledViews(5, 1);
        viewPool.setMaxRecycledViews(6, 1);
        viewPool.setMaxRecycledViews(7, 1);
        viewPool.setMaxRecycledViews(8, 1);
        viewPool.setMaxRecycledViews(99, 1);
        // The DelegateAdapter starts empty. showShelves replaces its sub-adapters and notifies it
        // after each successful response.
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);

        viewAdapterCreator = new ViewAdapterCreator(getActivity(), this);

        return rootView;
    }

    @Override
    public void clickRefresh() {
        super.clickRefresh();
        // Hides the list until refreshListView makes it visible again after a successful response.
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Appends one BaseShelf for each non-null element. The layout comes from shelfTypeList when
     * the position is within it. Otherwise the JSON layout id is kept, unless ShelfViewCreator's
     * EnumShelfLayoutType does not know it, in which case ViewAdapterCreator's defaultLayoutType
     * value is written. For example, with a shelfTypeList of size one, the second element falls
     * through to that JSON id check.
     */
    public void parseShelfListFromResult(JSONArray shelfs) {
        int len = shelfs.length();
        for (int i = 0; i < len; i++) {
            JSONObject itemObj = JsonUtil.getJSONObject(shelfs, i);
            BaseShelf shelf = null;
            if (itemObj != null)
                shelf = new BaseShelf(itemObj);
            if (shelf != null) {
                if (shelfTypeList != null && i < shelfTypeList.size()) {
                    shelf.layoutId = shelfTypeList.get(i).getValue();
                } else {
                    if (ShelfViewCreator.EnumShelfLayoutType.getEnum(shelf.layoutId) == null && defaultLayoutType != null)
                        shelf.layoutId = defaultLayoutType.getValue();
                }
                shelfList.add(shelf);
            }
        }
    }

    private void showShelves(JSONArray shelfs) {
        parseShelfListFromResult(shelfs);
        // createAdapters receives the whole shelfList and the recommend flag. The returned list
        // replaces all previous sub-adapters, and notifyDataSetChanged makes the RecyclerView
        // redraw from them.
        delegateAdapter.setAdapters(viewAdapterCreator.createAdapters(shelfList, isRecommend()));
        delegateAdapter.notifyDataSetChanged();
    }


    @Override
    public void onBookViewItemClick(Book book) {
        if (book != null)
            openBook(book.bookId);
    }

    @Override
    public void onMoreViewClick(BaseShelf shelf) {
        if (isAdded()) {
            String url = shelf.moreUrl;
            String title = shelf.shelfName;
            // Layout id 7 ignores moreUrl and builds a query from shelfId for BookMoreActivity.
            if (shelf.layoutId == 7) {
                url = "/recommend/shelfs?shelfs=" + shelf.shelfId;
                Intent intent = new Intent(getActivity(), BookMoreActivity.class);
                intent.putExtra("bookListUrl", url);
                intent.putExtra("title", title);
                intent.putExtra("showTop", true);
                startActivity(intent);
            } else {
                // A non-empty moreUrl opens BookListActivity, using a fixed fallback title when
                // the shelf has none.
                if (StringUtil.strNotNull(url)) {
                    if (!StringUtil.strNotNull(title)) {
                        title = "更多";
                    }
                    Intent intent = new Intent(getActivity(), BookListActivity.class);
                    intent.putExtra("bookListUrl", url);
                    intent.putExtra("title", title);
                    intent.putExtra("showTop", true);
                    startActivity(intent);
                } else {
                    // Without a moreUrl, only three exact shelf titles lead to
                    // BookLibraryActivity, each with its own filter extra. Any other title makes
                    // the click do nothing.
                    if ("免费新作".equals(title)) {
                        Intent intent = new Intent(getActivity(), BookLibraryActivity.class);
                        intent.putExtra("free", "true");
                        startActivity(intent);
                    } else if ("VIP精品".equals(title)) {
                        Intent intent = new Intent(getActivity(), BookLibraryActivity.class);
                        intent.putExtra("free", "false");
                        startActivity(intent);
                    } else if ("完本佳作".equals(title)) {
                        Intent intent = new Intent(getActivity(), BookLibraryActivity.class);
                        intent.putExtra("finish", "true");
                        startActivity(intent);
                    }
                }
            }
        }
    }

    @Override
    public void onOpenWebViewClick(String url) {
        showWeb(url);
    }

    @Override
    public void onDowLoadApkViewClick(String url) {
        downLoadApk(url);
    }


    /**
     * True from onCreateView until the first showData, so the initial network load happens once
     * per created view.
     */
    private boolean isDataPending;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showData();
        }
    }

    /**
     * Copies urlTemp into url before reloading, so getRelUrl, which refreshListView uses as the
     * cache key, returns the address given to setUrl.
     */
    protected void showData() {
        if (isDataPending) {
            this.url = this.urlTemp;
            this.reloadDataFromNet();
            isDataPending = false;
        }
    }



}
