/*
 * Shows one message category as a paged list, with pull-to-refresh and a footer row that reports
 * the load-more state. The category comes from the "type" intent extra. loadPage sends it to the
 * detail-list URL together with the page number and pageSize=20, and its loading flag allows only
 * one request in flight at a time. handleMessage appends each page's items to the shared items
 * list, picks the footer state from the page size and clears the flag. hideReadModeView advances
 * to the next page. Static accessors let code outside the class read the footer state and trigger
 * loads.
 */
package com.solviro.reader.activity.setting.message;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMessageType;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.NotificationLoadMoreListener;
import unnamed.ScrollListener;

public class NotificationActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ErrorView.IErrorViewListener {
    private SwipeRefreshLayout refreshLayout;
    private View loadingView;
    private SimpleDraweeView loadingGif;
    private DraweeController loadingController;
    private ListAdapterSimpleMessage adapter;
    private StringSyncThread listSyncThread;
    private ErrorView errorView;
    private Resources resources;
    private View footerView;
    /**
     * These are the footer states set through setGetMoreStatus. getMoreStatus starts at 1, which
     * is STATUS_LOADING.
     */
    private final int STATUS_HIDDEN = -1;
    private final int STATUS_FAILED = 0;
    private final int STATUS_LOADING = 1;
    private final int STATUS_NO_MORE = 2;
    private final int STATUS_EMPTY = 3;
    private int getMoreStatus = 1;
    private int messageType;
    private boolean loading;
    /**
     * The page number sent with the next request. It is reset to 1 on reload and raised by
     * hideReadModeView.
     */
    private int page = 1;
    private boolean canLoadMore = true;
    private View emptyView;
    private List<JSONObject> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true); // 全局控制沉静式状态栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        View root = findViewById(R.id.root);
        View statusBar = findViewById(R.id.toolbar);
        // 設置通欄
        messageType = getIntent().getIntExtra("type", 0);
        // This local enum shadows the int field. The field keeps the raw extra for the URL, while
        // the enum supplies the title and goes to the adapter. A type with no enum falls back to
        // the title "通知".
        EnumMessageType messageType = EnumMessageType.getEnum(this.messageType);
        setToolBarHeight(root, statusBar, messageType != null ? messageType.getDesc() : "通知");
        resources = getResources();
        ListView listView = (ListView) findViewById(R.id.listView_notification);
        adapter = new ListAdapterSimpleMessage(this, items, messageType);
        // setGetMoreStatus casts this footer to a TextView, so the root of this layout must be a
        // TextView.
        footerView = LayoutInflater.from(this).inflate(R.layout.infinite_footer_view, null);
        footerView.setOnClickListener(new NotificationLoadMoreListener(this));
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);

        loadingView = findViewById(R.id.loading_view);
        loadingGif = (SimpleDraweeView) loadingView.findViewById(R.id.gif_loading);
        loadingController = Fresco.newDraweeControllerBuilder().setUri("asset:///loading.gif").setAutoPlayAnimations(true).build();
        loadingGif.setController(loadingController);
        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);
        emptyView = findViewById(R.id.empty_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshable_view);
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);
        listView.setOnScrollListener(new ScrollListener(this));

        loadPage(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending list request is cancelled here, and handleMessage also drops results once
        // onDestory is set.
        cancelThread(listSyncThread);
    }

    private final int REQUEST_LIST = 74047;

    @Override
    public boolean handleMessage(Message msg) {
        // After destruction, a result is dropped and false is returned without reaching
        // super.handleMessage.
        if (!onDestory) {
            if (loadingView != null) {
                loadingView.setVisibility(View.INVISIBLE);
            }
            refreshLayout.setRefreshing(false);
            String json = (String) msg.obj;
            LogUtil.logd("handleMessage", json);
            boolean status;
            JSONArray result;
            JSONObject object = JsonUtil.getJSONObject(json);
            switch (msg.what) {
                case REQUEST_LIST:
                    status = JsonUtil.getBoolean(object, "status");
                    if (status) {
                        JSONObject resultObj = JsonUtil.getJSONObject(object, "result");
                        if (resultObj != null) {
                            result = JsonUtil.getJSONArray(resultObj, "items");
                            if (result != null && result.length() > 0) {
                                for (int i = 0; i < result.length(); i++) {
                                    items.add(JsonUtil.getJSONObject(result, i));
                                }
                            }

                            // A full page of 20 suggests there is more data, so the footer shows
                            // loading; fewer items mean the end. For example, 20 items give
                            // STATUS_LOADING and 7 items give STATUS_NO_MORE.
                            if (result != null && result.length() >= 20) {
                                setGetMoreStatus(STATUS_LOADING);
                            } else {
                                setGetMoreStatus(STATUS_NO_MORE);
                            }
                        } else {
                            setGetMoreStatus(STATUS_NO_MORE); // 没有数据不能刷新
                        }
                    } else {
                        // On failure, the footer shows the load-failed text and canLoadMore
                        // becomes true, while the items already loaded stay in the list.
                        setGetMoreStatus(STATUS_FAILED); // 提示加载失败
                    }
                    adapter.notifyDataSetChanged();
                    // Clearing the flag here is what lets the next loadPage call go through.
                    loading = false;
                    break;
            }
            return super.handleMessage(msg);
        }
        return false;
    }

    /**
     * 请求网络获取数据
     *
     * @param reload 是否重新加载
     */
    private void loadPage(boolean reload) {
        // A call made while a request is in flight is ignored, even a reload.
        if (!loading) {
            loading = true; // 频繁点击无效
            if (errorView != null) {
                errorView.setVisibility(View.INVISIBLE);
            }
            // A reload empties the list and refreshes the adapter at once, then requests page 1.
            if (reload) {
                items.clear(); // 第一页以上都无效
                adapter.notifyDataSetChanged();
                page = 1;
            }
            String url = Constants.ANDROID_URL_MESSAGE_DETAIL_LIST + "?type=" + messageType + "&page=" + page + "&pageSize=20";
            listSyncThread = new StringSyncThread(handler, url, REQUEST_LIST);
            listSyncThread.execute();
        }
    }

    /**
     * Moves to the next page and requests it without clearing the items already shown.
     */
    private void hideReadModeView() {
        canLoadMore = true;
        page++;
        loadPage(false);
    }

    /**
     * 设置尾部视图
     *
     * @param status 获取更多的状态
     */
    public void setGetMoreStatus(int status) {
        // Records the state for getMoreStatusOf, then sets canLoadMore and the footer text.
        // STATUS_LOADING and STATUS_HIDDEN set canLoadMore to false, and the other known states
        // set it to true. An unknown code leaves canLoadMore unchanged and blanks the text.
        this.getMoreStatus = status;
        String text = "";
        switch (status) {
            case STATUS_EMPTY:
                canLoadMore = true;
                text = resources.getString(R.string.content_is_empty);
                break;
            case STATUS_FAILED:
                canLoadMore = true;
                text = resources.getString(R.string.get_more_when_lose);
                break;
            case STATUS_LOADING:
                canLoadMore = false; // 正在加载时禁用
                text = resources.getString(R.string.loading_more);
                break;
            case STATUS_NO_MORE:
                canLoadMore = true;
                text = resources.getString(R.string.no_more);
                break;
            case STATUS_HIDDEN:
                footerView.setVisibility(View.GONE);
                canLoadMore = false;
                text = resources.getString(R.string.loading_more);
                break;
        }
        ((TextView) footerView).setText(text);
    }

    @Override
    public void onRefresh() {
        // The footer switches to loading before the reload starts, and the response then sets its
        // final state.
        setGetMoreStatus(STATUS_LOADING);
        loadPage(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void clickRefresh() {
        loadPage(true);
    }


    /**
     * These static accessors give code outside the class the footer state, the next-page and
     * reload calls, and the canLoadMore flag.
     */
    public static int getMoreStatusOf(NotificationActivity activity){
        return activity.getMoreStatus;
    }

    public static void loadNextPageOf(NotificationActivity activity){
        activity.hideReadModeView();
    }

    public static void loadPageOf(NotificationActivity activity ,boolean reload){
        activity.loadPage(reload);
    }

    public static boolean isCanLoadMoreOf(NotificationActivity activity){
        return activity.canLoadMore;
    }
}
