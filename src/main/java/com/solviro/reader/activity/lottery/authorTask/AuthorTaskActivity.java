/*
 * Lists author tasks page by page in a ListView with an infinite-scroll footer, pull-to-refresh,
 * an error view with retry, and a loading animation. loadPage sets the loading flag, advances
 * pageIndex when a next page is wanted, and posts a MissionLoadRunnable on the handler after 500
 * ms. The result comes back to handleMessage, which appends items to objectList, refreshes the
 * adapter and sets the footer status through setGetMoreStatus. The static accessors let the
 * footer, item and scroll listeners and the runnable read moreStatus, loading, pageIndex,
 * pageCount, prefetchCount and the handler, and start loads. Both refresh paths clear the list and
 * restart at page 1.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AuthorTaskRetryClickListener;
import unnamed.AuthorTaskListItemClickListener;
import unnamed.AuthorTaskScrollListener;
import unnamed.MissionLoadRunnable;

public class AuthorTaskActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener,
        AuthorTaskAdapter.AuthorTaskClickListener, ErrorView.IErrorViewListener{

    /**
     * Also serves as the message code: handleMessage acts only on messages whose what equals this
     * value.
     */
    private final int PAGE_SIZE = 40;
    private Resources resources;
    private SwipeRefreshLayout refreshLayout;

    private final int STATUS_HIDDEN = -1;
    // 显示加载失败，重试
    private final int STATUS_RETRY = 0;
    // 显示加载中
    private final int STATUS_LOADING = 1;
    // 显示已加载全部
    private final int STATUS_NO_MORE = 2;
    // 显示为空
    private final int STATUS_EMPTY = 3;
    /**
     * Current footer state, one of the STATUS_ values. It starts as loading because onCreate
     * requests the first page.
     */
    private int moreStatus = STATUS_LOADING;

    /**
     * One-based index of the last requested page, reset to 1 on refresh.
     */
    private int pageIndex = 1;
    private int prefetchCount = 5;

    /**
     * Backing list shared with the adapter. Pages are appended to it and it is cleared on refresh,
     * each change followed by notifyDataSetChanged.
     */
    List<JSONObject> objectList;

    /**
     * Total page count taken from the last successful response.
     */
    private int pageCount = 0;
    /**
     * True while a page request is pending or when no further page should be requested.
     * setGetMoreStatus clears it only for the hidden and loading statuses.
     */
    private boolean loading = true;
    private ErrorView errorView;
    private View loadingView;
    private SimpleDraweeView loadingImage;
    private DraweeController draweeController;

    ListView listView;
    public AuthorTaskAdapter adapter;
    private View footerView;
    View emptyView;

    public StringSyncThread syncThread;

    // Accessors used by the listener and runnable classes
    public static int getMoreStatus(AuthorTaskActivity activity) {
        return activity.moreStatus;
    }

    public static Handler getHandler(AuthorTaskActivity activity) {
        return activity.handler;
    }

    public static void loadPage(AuthorTaskActivity activity, boolean clear) {
        activity.loadPage(clear);
    }

    public static boolean isLoading(AuthorTaskActivity activity) {
        return activity.loading;
    }

    public static int getPageIndex(AuthorTaskActivity activity) {
        return activity.pageIndex;
    }

    public static int getPageCount(AuthorTaskActivity activity) {
        return activity.pageCount;
    }

    public static int getPrefetchCount(AuthorTaskActivity activity) {
        return activity.prefetchCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_task);

        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "作者任务");

        resources = getResources();

        listView = (ListView) findViewById(R.id.authorTaskLv);

        objectList = new ArrayList<>();

        adapter = new AuthorTaskAdapter(this, objectList);
        listView.setAdapter(adapter);
        adapter.setOnTaskClickListener(this);

        listView.setFooterDividersEnabled(false);
        footerView = getLayoutInflater().inflate(R.layout.infinite_footer_view, null);
        listView.addFooterView(footerView);
        footerView.setOnClickListener(new AuthorTaskRetryClickListener(this));
        //设置子项点击事件
        listView.setOnItemClickListener(new AuthorTaskListItemClickListener(this));
        //滚动监听
        listView.setOnScrollListener(new AuthorTaskScrollListener(this));

        emptyView = findViewById(R.id.author_task_emptyView);
        //下拉刷新
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshable_view);
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);
        //错误提示view
        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);
        //加载中图标
        loadingView = findViewById(R.id.loading_view);
        loadingImage = (SimpleDraweeView) loadingView.findViewById(R.id.gif_loading);

        draweeController = Fresco.newDraweeControllerBuilder()
                .setUri("asset:///loading.gif")
                .setAutoPlayAnimations(true)
                .build();
        loadingImage.setController(draweeController);
        loadingView.setVisibility(View.VISIBLE);

        // The first page is requested with clear true, so pageIndex stays at 1.
        loadPage(true);
    }

    public void alert(int strId) {
        Toast.makeText(this, strId, Toast.LENGTH_SHORT).show();
    }

    public void alert(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * With clear false, pageIndex is advanced first so the runnable requests the next page; for
     * example, from page 2 it requests page 3. The request is posted on the handler with a 500 ms
     * delay rather than run at once.
     */
    private void loadPage(boolean clear) {
        loading = true;
        if (!clear)
            pageIndex++;
        handler.postDelayed(new MissionLoadRunnable(this), 500);
    }

    public void setGetMoreStatus(int status) {
        moreStatus = status;
        String statusText = "";
        // STATUS_HIDDEN has no break, so after hiding the footer it also takes the loading case's
        // text and clears loading.
        switch (status) {
            case STATUS_HIDDEN:
                footerView.setVisibility(View.GONE);
            case STATUS_LOADING:
                statusText = resources.getString(R.string.loading_more);
                loading = false;
                break;
            case STATUS_RETRY:
                statusText = resources.getString(R.string.get_more_when_lose);
                loading = true;
                break;
            case STATUS_NO_MORE:
                statusText = resources.getString(R.string.no_more);
                loading = true;
                break;
            case STATUS_EMPTY:
                statusText = resources.getString(R.string.review_is_empty);
                loading = true;
                break;
        }
        ((TextView) footerView).setText(statusText);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Parsed before the switch, for every message, whatever its what.
        JSONObject resultObj = JsonUtil.getJSONObject((String) msg.obj);
        switch (msg.what) {
            case PAGE_SIZE:
                loadingView.setVisibility(View.INVISIBLE);
                refreshLayout.setRefreshing(false);
                boolean loadSuccessful = JsonUtil.getBoolean(resultObj, "status");
                if (loadSuccessful) {
                    JSONObject dataObj = JsonUtil.getJSONObject(resultObj, "data");
                    pageCount = JsonUtil.getInt(dataObj, "pageCount");
                    JSONArray items = JsonUtil.getJSONArray(dataObj, "items");
                    // An empty or missing item array switches the list to its empty view and
                    // leaves the footer status unchanged.
                    if (items == null || items.length() == 0) {
                        listView.setEmptyView(emptyView);
                    } else {
                        for (int i = 0; i < items.length(); i++) {
                            objectList.add(JsonUtil.getJSONObject(items, i));
                        }

                        adapter.notifyDataSetChanged();
                        // A pageCount of 0, or one equal to pageIndex, means the last page has
                        // arrived. For example, with pageCount 3 the third page sets no-more,
                        // while pages 1 and 2 allow loading more.
                        if (pageCount == pageIndex || pageCount == 0) {
                            setGetMoreStatus(STATUS_NO_MORE);
                        } else {
                            setGetMoreStatus(STATUS_LOADING);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // On failure the error view is shown, and its retry calls clickRefresh.
                    errorView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

        // The base class still receives every message after this handling.
        return super.handleMessage(msg);
    }

    @Override
    public void onTaskClick(int missionId) {
        // Opening a task's detail needs a logged-in user; otherwise only a toast is shown.
        if (isLogin()) {
            Intent intent = new Intent(AuthorTaskActivity.this, AuthorTaskDetailActivity.class);
            intent.putExtra("missionId", missionId);
            startActivity(intent);
        } else {
            Toast.makeText(this, "请先登录哦！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTaskBookClick(int bookId) {
        Intent intent = new Intent(this, BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        startActivity(intent);
    }

    @Override
    public void clickRefresh() {
        errorView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        objectList.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        loadPage(true);
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        objectList.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        loadPage(true);
    }
}
