/*
 * Fragment that shows either a list of book categories or book search results, switching between
 * them as the search text changes. searchBooks starts a StringSyncThread whose reply reaches
 * handleMessage tagged SEARCH_MSG. Replies with any other message id are treated as category data.
 * handleMessage fills sortList or jsonList from the reply's "data" array, notifies the matching
 * adapter, and builds tappable suggestion chips from "matchBook". The searchRequestId counter goes
 * out with each search, so replies to a superseded search are dropped.
 */
package com.solviro.reader.activity.home.sort;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseHomeAdapter;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.booklist.BookListActivity;
import com.solviro.reader.activity.home.HomeSearchAdapter;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.SortBookClickListener;

public class SortListFrame extends BaseNetListFragment {

    // message id of the search request
    private static final int SEARCH_MSG = 37754578;

    /**
     * Backing list of the category adapter. handleMessage appends to it and onItemClick reads rows
     * from it by position, so it must match what the adapter shows.
     */
    private List<JSONObject> sortList = new ArrayList<>();
    private View bookSortLayout;
    private ListView sortListView;
    private TextView emptyView;
    private FlowLayout searchLikeLayout;
    private View bookLikeLayout;
    private LayoutInflater inflater;
    private BaseHomeAdapter searchAdapter;
    private StringSyncThread searchThread;
    /**
     * The counter grows by one for each search started and for each clearing of the search text. A
     * search reply whose arg1 is below it is stale.
     */
    private int searchRequestId;



    public void setOnClickSearchLikeListener(OnClickSearchLikeListener listener) {
        this.searchLikeListener = listener;
    }

    private OnClickSearchLikeListener searchLikeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both adapters wrap the lists themselves, so later changes to sortList and jsonList
        // appear after a notifyDataSetChanged call.
        listAdapter = new SortAdapter(getActivity(), R.layout.sort_item, sortList);
        searchAdapter = new HomeSearchAdapter(getActivity(), R.layout.home_list_book_item, R.layout.home_list_book_item_header, jsonList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View root = inflater.inflate(R.layout.fragment_sort, null);
        sortListView = (ListView) root.findViewById(R.id.list_view_sort);
        // Both lists report clicks to this fragment, and onItemClick tells them apart by the
        // parent view.
        sortListView.setOnItemClickListener(this);
        sortListView.setAdapter(listAdapter);

        listView = (ListView) root.findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        listView.setAdapter(searchAdapter);

        searchLikeLayout = (FlowLayout) root.findViewById(R.id.flowLayout_search_like);
        bookSortLayout = root.findViewById(R.id.book_sort_layout);
        bookLikeLayout = root.findViewById(R.id.book_like_layout);
        emptyView = (TextView) root.findViewById(R.id.empty_view);

        setLoadingView(root);

        return root;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelThread(searchThread);
    }

    @Override
    public String getRelUrl() {
        return "/sort/list";
    }

    @Override
    public boolean isUseCache() {
        return false;
    }

    @Override
    public boolean showLoading() {
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = false;
        // Nothing is done once the fragment is flagged as destroyed. Otherwise every message,
        // including a stale search reply, dismisses the loading indicator and has its reply string
        // parsed.
        if (!onDestory) {

            disLoading();
            String info = (String) msg.obj;
            JSONObject result = JsonUtil.getJSONObject(info);

            switch (msg.what) {
                // Appends the reply's "data" entries to sortList without clearing it first.
                case 1:
                    boolean success = JsonUtil.getBoolean(result, "result");
                    if (success) {
                        JSONArray jsonArray = JsonUtil.getJSONArray(result, "data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                sortList.add(JsonUtil.getJSONObject(jsonArray, i));
                            }
                        }
                        listAdapter.notifyDataSetChanged();
                    }
                    break;
                case SEARCH_MSG:
                    // The results list is made visible only after the staleness check, so a
                    // dropped response leaves it as it is.

                    // ignore responses of outdated searches
                    if (msg.arg1 < searchRequestId) {
                        // Example: starting from 0, typing "a" and then "ab" sends ids 1 and 2. If
                        // the reply for id 1 arrives after the second request, 1 < 2 and it is
                        // returned unhandled.
                        return false;
                    }
                    listView.setVisibility(View.VISIBLE);

                    if (JsonUtil.getBoolean(result, "result")) {
                        jsonList.clear();
                        JSONArray jsonArray = JsonUtil.getJSONArray(result, "data");
                        if (jsonArray != null && jsonArray.length() > 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonList.add(JsonUtil.getJSONObject(jsonArray, i));
                            }
                        }
                        emptyView.setText(getString(R.string.no_book_found));
                        // The empty view shows the no-result text here and the query-error text
                        // when "result" is false.
                        emptyView.setVisibility(searchAdapter.getCount() == 0 ? View.VISIBLE : View.INVISIBLE);

                        // Old suggestion chips are removed before a new set is built. The whole
                        // suggestion area is hidden when "matchBook" is missing or empty.
                        searchLikeLayout.removeAllViews();
                        jsonArray = JsonUtil.getJSONArray(result, "matchBook");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            bookLikeLayout.setVisibility(View.VISIBLE);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = JsonUtil.getJSONObject(jsonArray, i);
                                if (obj != null) {
                                    String name = JsonUtil.getString(obj, "name");
                                    View view = inflater.inflate(R.layout.list_item_search_like, null);
                                    TextView tv = (TextView) view.findViewById(R.id.textView);
                                    tv.setText(name);

                                    final int colorRes[] = {R.color.like_orange, R.color.like_green, R.color.like_cyn, R.color.like_blue, R.color.like_purple};
                                    // Math.random() is below 1, so the index runs from 0 to 4 and
                                    // picks one of the five colours. For example, 0.73 gives index
                                    // 3, which is like_blue.
                                    int index = (int) (Math.random() * 5);
                                    tv.setTextColor(ContextCompat.getColor(getContext(), colorRes[index]));
                                    // Each chip gets a SortBookClickListener built from this
                                    // fragment and its own suggestion object.
                                    view.setOnClickListener(new SortBookClickListener(this, obj));
                                    searchLikeLayout.addView(view);
                                }
                            }
                        } else {
                            bookLikeLayout.setVisibility(View.GONE);
                        }
                    } else {
                        jsonList.clear();
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText(getString(R.string.query_book_error));
                    }
                    searchAdapter.notifyDataSetChanged();
                    break;

                default:

                    // Any other message id is treated as the category list. On success the rows
                    // are appended, the category layout is shown, and the raw reply is stored
                    // through StringHelper under getRelUrl. Any error view is shown only when
                    // "result" is false.
                    success = JsonUtil.getBoolean(result, "result");
                    if (success) {
                        JSONArray jsonArray = JsonUtil.getJSONArray(result, "data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                sortList.add(JsonUtil.getJSONObject(jsonArray, i));
                            }
                        }
                        listAdapter.notifyDataSetChanged();
                        bookSortLayout.setVisibility(View.VISIBLE);
                        StringHelper.saveCacheString(info, getRelUrl());
                    }
                    if(errorView!=null){
                        errorView.setVisibility(success ? View.GONE : View.VISIBLE);
                    }

                    break;
            }

            handled = true;
        }
        return handled;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A category row opens BookListActivity with "/sort/" plus its sortId (for example, sortId
        // 12 gives "/sort/12") and the category name as title. A search row opens the book by its
        // bookId.
        if(parent==sortListView){
            JSONObject object = sortList.get(position);
            String url  = "/sort/"+JsonUtil.getInt(object, "sortId");
            Intent intent = new Intent(getActivity(), BookListActivity.class);
            intent.putExtra("bookListUrl",url);
            intent.putExtra("title",JsonUtil.getString(object,"name"));
            startActivity(intent);
        }else{
            JSONObject item = jsonList.get(position);
            openBook(JsonUtil.getInt(item, "bookId"));
        }
    }

    private void searchBooks(String key) {
        cancelThread(searchThread);
        String queryString = key;
        try {
            // UTF-8 is a charset every Java platform must support, so encoding is expected to
            // succeed. If it fails, the raw key is used as the query.
            queryString = URLEncoder.encode(queryString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The id is bumped before the thread is built, so the new value goes to StringSyncThread
        // alongside SEARCH_MSG and is checked against msg.arg1 in handleMessage. Results are
        // capped at 20 per page.
        searchRequestId += 1;
        searchThread = new StringSyncThread(handler, "/search?pageSize=" + 20 + "&queryString=" + queryString, SEARCH_MSG, searchRequestId);
        searchThread.execute(EnumMethodType.GET);
    }

    public void textChange(String text) {

        // Calls made before onCreateView has set the inherited listView are ignored.
        if (listView != null) {
            if (text.length() > 0) {
                listView.setVisibility(View.VISIBLE);
                sortListView.setVisibility(View.INVISIBLE);
                searchBooks(text);
            } else {
                listView.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.INVISIBLE);
                sortListView.setVisibility(View.VISIBLE);

                cancelThread(searchThread);
                // Bumping the id here makes any search reply still on its way count as stale, so
                // it cannot bring results back after the box was cleared.
                searchRequestId += 1;
                jsonList.clear();
                searchAdapter.notifyDataSetChanged();
            }
        }
    }

    public interface OnClickSearchLikeListener {
        void clickSearchLike(String likeName);
    }

}
