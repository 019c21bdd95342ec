/*
 * Base fragment for a home tab that loads a list of shelves from a URL, builds BaseShelf objects
 * from the response and hands them to a PageViewCreator that fills a LinearLayout. Loading is
 * deferred: setUrl only stores the address. The first showData after onCreateView copies it into
 * url and asks for a reload once; that call comes either from the fragment becoming visible or
 * from resuming while visible. refreshListView then parses the response, rebuilds shelfList and
 * the views, caches the raw text under the URL when caching is on, and toggles the error view.
 * Clicks on books, more links, web links and APK links are routed to activities or to base-class
 * helpers.
 */
package com.solviro.reader.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.booklist.BookListActivity;
import com.solviro.reader.activity.booklist.BookMoreActivity;
import com.solviro.reader.activity.home.views.PageViewCreator;
import com.solviro.reader.activity.home.views.ShelfViewCreator;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.FitViewPagerSwipRefreshLayout;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.HomeListRefreshListener;

public abstract class BaseHomeListFragment extends BaseNetListFragment implements ShelfViewCreator.ShelfViewClickListener {
    protected String url;
    /**
     * Holds the address given to setUrl until showData copies it into url. getRelUrl returns url,
     * so it has no value before the first load.
     */
    protected String urlTemp;
    public List<BaseShelf> shelfList = new ArrayList<>();
    public List<ShelfViewCreator.EnumShelfLayoutType> shelfTypeList;


    public LinearLayout conView;
    private PageViewCreator pageViewCreator;
    public ShelfViewCreator.EnumShelfLayoutType defaultLayoutType = ShelfViewCreator.EnumShelfLayoutType.Layout_1;

    SwipeRefreshLayout.OnRefreshListener refreshListener = new HomeListRefreshListener(this);

    @Override
    public void onResume() {
        super.onResume();
        initShelfType();
        if (this.getUserVisibleHint()) {
            showData();
        }
    }

    /**
     * Runs on every resume before showData, so shelfTypeList is emptied and the default is reset
     * to Layout_1 before any parse. An override can fill shelfTypeList to force a layout for each
     * shelf position.
     */
    public void initShelfType() {
        shelfTypeList = new ArrayList<>();
        defaultLayoutType = ShelfViewCreator.EnumShelfLayoutType.Layout_1;
    }

    @Override
    public boolean refreshListView(Message msg) {
        if (loadingView != null)
            loadingView.setVisibility(View.INVISIBLE);
        String result = (String) msg.obj;
        boolean isSucess = false;
        JSONObject jsonObject = JsonUtil.getJSONObject(result);
        // Only a response whose "result" flag is true replaces the shelves. Otherwise the current
        // views stay and the error view is shown.
        if (JsonUtil.getBoolean(jsonObject, "result")) {
            isSucess = true;
            JSONArray shelfs = JsonUtil.getJSONArray(jsonObject, "data");
            conView.setVisibility(View.VISIBLE);
            // Cleared before parsing because parseShelfListFromResult appends; without this, a
            // refresh would duplicate every shelf.
            if (shelfList != null)
                shelfList.clear();
            showShelves(shelfs);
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

    public void setUrl(String url) {
        this.urlTemp = url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.home_recommend, container, false);

        swipeRefreshLayout = (FitViewPagerSwipRefreshLayout) rootView.findViewById(R.id.refreshable_view);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setOnRefreshListener(refreshListener);

        conView = (LinearLayout) rootView.findViewById(R.id.list_view);
        setLoadingView(rootView);
        errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        errorView.setListener(this);
        pageViewCreator = new PageViewCreator(getActivity(), conView, this);

        // Marks that the first visible moment should start the load. Any setUserVisibleHint call
        // made before this point finds the flag false and does nothing, which leaves onResume to
        // start it.
        isDataPending = true;
        return rootView;
    }


    /**
     * Appends one BaseShelf to shelfList for each non-null array element. A shelf at position i
     * takes its layout from shelfTypeList when i is within that list. Otherwise it keeps the
     * layout id from its JSON, unless EnumShelfLayoutType does not recognise that id, in which
     * case defaultLayoutType's value is used. For example, with an empty shelfTypeList and an
     * unrecognised id, the shelf gets Layout_1's value.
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
                if (shelf != null)
                    shelfList.add(shelf);
            }
        }
    }

    private void showShelves(JSONArray shelfs) {
        parseShelfListFromResult(shelfs);
        pageViewCreator.createView(shelfList);
    }

    @Override
    public void onBookViewItemClick(Book book) {
        if (book != null)
            openBook(book.bookId);
    }

    @Override
    public void onMoreViewClick(BaseShelf shelf) {
        // isAdded guards getActivity and startActivity, which both need the fragment to be
        // attached.
        if (isAdded()) {
            String url = shelf.moreUrl;
            String title = shelf.shelfName;
            // Layout id 7 ignores moreUrl and instead builds a shelf-specific query from shelfId
            // for BookMoreActivity.
            if (shelf.layoutId == 7) {
                url = "/recommend/shelfs?shelfs=" + shelf.shelfId;
                Intent intent = new Intent(getActivity(), BookMoreActivity.class);
                intent.putExtra("bookListUrl", url);
                intent.putExtra("title", title);
                intent.putExtra("showTop", true);
                startActivity(intent);
            } else {
                // Any other shelf with a moreUrl opens BookListActivity, with a fallback title
                // when its own is empty. Without a moreUrl, only three exact titles open the
                // library with a filter extra, and any other title does nothing.
                if (StringUtil.strNotNull(url)) {
                    System.out.println("--->moreUrl=" + url);
                    if (!StringUtil.strNotNull(title)) {
                        title = "更多";
                    }
                    Intent intent = new Intent(getActivity(), BookListActivity.class);
                    intent.putExtra("bookListUrl", url);
                    intent.putExtra("title", title);
                    intent.putExtra("showTop", true);
                    startActivity(intent);
                } else {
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


    private boolean isDataPending;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        System.out.println("--->home url=" + getRelUrl() + ",isVisibleToUser=" + isVisibleToUser + ",isInit=" + isDataPending);
        if (isVisibleToUser) {
            showData();
        }
    }

    protected void showData() {
        // The flag makes this run at most once per created view, however many visibility or resume
        // events arrive. onCreateView sets it again when the view is rebuilt.
        if (isDataPending) {
            this.url = this.urlTemp;
            this.reloadDataFromNet();
            isDataPending = false;
        }
    }

}
