/*
 * Lists library books page by page, 20 at a time, from a query path set by the hosting screen.
 * loadData resets to page 1 and clears the list. Later pages are requested through requestPage,
 * either by scrolling to the footer or by tapping it. Each response is handled in handleMessage,
 * which appends rows, keeps the footer only while pages come back full, and records failures. The
 * loading and loadFailed flags gate the scroll and tap requests, so a failed page is retried
 * rather than skipped.
 */
package com.solviro.reader.activity.bookLibrary;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.booklist.BookListAdapter;
import com.solviro.reader.activity.booklist.BookListFrame;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ErrorView;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookLibraryFragment extends BookListFrame implements View.OnClickListener, AbsListView.OnScrollListener {
    public static final int FROM_LIBRARY = 0X001;
    public static final int FROM_OTHER = 0X002;
    /**
     * Page of the latest request; at 1, handleMessage treats the response as a fresh list and sets
     * the adapter.
     */
    private int pageNo = 1;

    private ErrorView errorView;
    private View footerView;
    private TextView footerText;
    /**
     * Set when a next page is requested and cleared once its response is handled.
     */
    private boolean loading;
    /**
     * Set when the last response had result false; it blocks scroll paging and makes a footer tap
     * retry the same page.
     */
    private boolean loadFailed;
    /**
     * Query path set by the activity; when empty, getRelUrl falls back to the intent's
     * "bookListUrl" extra.
     */
    private String url = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter shares jsonList, so rows appended in handleMessage appear once the adapter
        // is notified.
        listAdapter = new BookListAdapter(getActivity(), R.layout.home_list_book_item_search, jsonList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        errorView = (ErrorView) view.findViewById(R.id.error_view);
        // The fragment is passed to the error view as its listener, like the footer views below.
        errorView.setListener(this);

        listView.setOnScrollListener(this);
        footerView = inflater.inflate(R.layout.book_list_more, null);
        footerView.setOnClickListener(this);
        // The footer is added as not selectable, so taps on it go to its own click listener.
        listView.addFooterView(footerView,null,false);

        footerText = (TextView) footerView.findViewById(R.id.text_view);
        footerText.setOnClickListener(this);
        footerText.setText(R.string.loading);
        return view;
    }

    @Override
    public void loadDataFromNet() {
        // Reloads from page 1 using the stored path.
        loadData(getUrl());
    }

    @Override
    public String getRelUrl() {
        String relUrl;
        if (StringUtil.strNotNull(url))//url不为空时使用该url
            relUrl = getUrl();
        else//否则取上一个页面传来的url
            relUrl = getActivity().getIntent().getStringExtra("bookListUrl");
        // On page 2 the path "/all?...&order=0" becomes "/all?...&order=0&pageSize=20&pageNo=2";
        // this 20 must match the full-page checks in handleMessage and onScroll.
        return relUrl + "&pageSize=20&pageNo=" + pageNo;
    }

    @Override
    public boolean handleMessage(Message msg) {
        loadingView.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.VISIBLE);
        loadFailed = false;
        errorView.setVisibility(View.GONE);
        if (pageNo == 1) {// 第一次加载
            JSONObject object = JsonUtil.getJSONObject((String) msg.obj);
            boolean result = JsonUtil.getBoolean(object, "result");
            if (result) {
                JSONArray array = JsonUtil.getJSONArray(object, "data");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        jsonList.add(JsonUtil.getJSONObject(array, i));
                    }
                }

                // 设置ListView 的adaptor
                listView.setAdapter(listAdapter);
                // A page shorter than 20 is taken as the last one, so the footer is removed and
                // scroll paging stops; for example, 13 rows removes it, and exactly 20 keeps it.
                if (array != null && array.length() == 20) {
                    footerView.setVisibility(View.VISIBLE);//加载更多
                } else {
                    footerView.setVisibility(View.GONE);  //不加载
                    listView.removeFooterView(footerView);
                }
            } else {
                // When the first page fails, the footer is hidden and the error view is shown.
                footerView.setVisibility(View.INVISIBLE);
                loadFailed = true;
                //show error
                errorView.setVisibility(View.VISIBLE);
            }
        } else {
            JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
            boolean result = JsonUtil.getBoolean(json, "result");
            if (result) {
                JSONArray array = JsonUtil.getJSONArray(json, "data");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        jsonList.add(JsonUtil.getJSONObject(array, i));
                    }

                }

                if (array != null && array.length() == 20) {
                    footerView.setVisibility(View.VISIBLE);//加载更多
                } else {
                    footerView.setVisibility(View.GONE);  //不加载
                    listView.removeFooterView(footerView);
                }

                listAdapter.notifyDataSetChanged();
            } else {
                // When a later page fails, the footer shows the retry text and pageNo stays on the
                // failed page for onClick to retry.
                footerText.setText(R.string.get_more_when_lose);
                footerView.setVisibility(View.VISIBLE);
                loadFailed = true;
                errorView.setVisibility(View.VISIBLE);
            }
        }

        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
        // Cleared after success and failure alike, so the next request can start.
        loading = false;
        return true;
    }

    // 滚动翻页监听器
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //1.是否滑到底部;
        //2.ListView的内容不少于20条;
        //3.footerView 可见
        //4.loading 状态
        //5.加载失败
        if (firstVisibleItem + visibleItemCount == totalItemCount && listAdapter.getCount() >= 20
                && footerView.getVisibility() == View.VISIBLE && loading == false && !loadFailed) {
            pageNo++;
            loading = true;
            requestPage();
        }
    }

    private void requestPage() {
        // Any running request is cancelled before the new one takes its place in syncThread.
        cancelThread(syncThread);
        syncThread = new StringSyncThread(handler, getRelUrl());
        syncThread.execute(new EnumMethodType[0]);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void loadData(String url) {
        cancelThread(syncThread);
        if (loadingView != null && showLoading())
            loadingView.setVisibility(View.VISIBLE);
        // pageNo is reset before getRelUrl runs, so the request asks for page 1, and the old rows
        // are cleared right away.
        pageNo = 1;
        if (jsonList != null && listAdapter != null) {
            jsonList.clear();
            listAdapter.notifyDataSetChanged();
        }
        syncThread = new StringSyncThread(handler, getRelUrl());
        syncThread.execute(new EnumMethodType[0]);
    }

    @Override
    public void onClick(View v) {
        // Requests the current pageNo after a failure, so tapping retries the failed page.
        // Otherwise it advances to the next page.
        if (!loading) {
            if (!loadFailed)
                pageNo++;
            loading = true;
            footerText.setText(R.string.loading);
            requestPage();
        } else {
            if (isAdded()) {
                Toast.makeText(getActivity(), R.string.loading_wait, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
