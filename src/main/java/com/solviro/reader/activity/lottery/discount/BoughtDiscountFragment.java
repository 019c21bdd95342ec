/*
 * Shows the user's bought bundles as a paged list with pull-to-refresh. clickRefresh resets to
 * page 1 and calls loadData, which starts a StringSyncThread for /boughtbale with message code
 * 1220. handleMessage parses the JSON reply, appends items to dataList, which is shared with the
 * adapter, and switches between the list, the empty view and the error view. Static accessors
 * expose the page counter, the loading flags, the views and loadData to code outside the class.
 */
package com.solviro.reader.activity.lottery.discount;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BoughtDiscountReceiver;
import unnamed.BoughtDiscountScrollListener;
import unnamed.BoughtDiscountStartClickListener;

public class BoughtDiscountFragment extends BaseNetListFragment implements
        SwipeRefreshLayout.OnRefreshListener, RecyclerViewAdapterDiscountBought.OnBookClickListener, ErrorView.IErrorViewListener {

    private View contentView;

    private View emptyView;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerViewAdapterDiscountBought adapter;
    private ErrorView errorView;
    private StringSyncThread syncThread;
    /**
     * Registered for "local_notify" broadcasts in onCreateView and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new BoughtDiscountReceiver(this);
    /**
     * 当前已经加载的页数
     */
    private int page = 1;
    /**
     * 当前是否正在加载
     */
    private boolean isLoading = false;

    /**
     * 是否已经加载完毕
     */
    private boolean hasNoMore = false;

    private double total;

    /**
     * The adapter holds this same list instance, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<JSONObject> dataList = new ArrayList<>();

    public static double getTotal(BoughtDiscountFragment fragment) {
        return fragment.total;
    }

    public static double setTotal(BoughtDiscountFragment fragment, double total) {
        fragment.total = total;
        return total;
    }

    public static int getAndIncrementPage(BoughtDiscountFragment fragment) {
        // Post-increment returns the page before advancing it: a page of 1 is returned and page
        // becomes 2. Only this method advances page, and only clickRefresh resets it to 1.
        return fragment.page++;
    }

    public static Handler getHandler(BoughtDiscountFragment fragment) {
        return fragment.handler;
    }

    public static SwipeRefreshLayout getRefreshLayout(BoughtDiscountFragment fragment) {
        return fragment.refreshLayout;
    }

    public static LinearLayoutManager getLayoutManager(BoughtDiscountFragment fragment) {
        return fragment.layoutManager;
    }

    public static RecyclerViewAdapterDiscountBought getAdapter(BoughtDiscountFragment fragment) {
        return fragment.adapter;
    }

    public static void loadData(BoughtDiscountFragment fragment, int index) {
        fragment.loadData(index);
    }

    public static boolean isLoading(BoughtDiscountFragment fragment) {
        return fragment.isLoading;
    }

    public static boolean hasNoMore(BoughtDiscountFragment fragment) {
        return fragment.hasNoMore;
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_bought_discount,container,false);
        emptyView = contentView.findViewById(R.id.empty_view);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView_discount);
        layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new RecyclerViewAdapterDiscountBought(getActivity(),dataList);
        recyclerView.setAdapter(adapter);
        adapter.setOnBookClickListener(this);

        setLoadingView(contentView);
        errorView = (ErrorView) contentView.findViewById(R.id.error_view);
        errorView.setListener(this);

        contentView.findViewById(R.id.textView_goto_bale).setOnClickListener(
                new BoughtDiscountStartClickListener(this));

        recyclerView.addOnScrollListener(new BoughtDiscountScrollListener(this));

        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.layout_swipe);

        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color
                .holo_blue_bright, android.R.color.holo_orange_light, android.R.color
                .holo_red_light);
        refreshLayout.setOnRefreshListener(this);
        // Starts the first load as soon as the view exists.
        clickRefresh();
        getActivity().registerReceiver(receiver,new IntentFilter("local_notify"));
        return contentView;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreateView, and cancels the pending request thread
        // through the base class.
        getActivity().unregisterReceiver(receiver);
        cancelThread(syncThread);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        switch (requestCode){
            // Result 1 reloads from page 1; any other result closes the host activity.
            case 1225: {
                if (resultCode == 1) {
                    clickRefresh();
                } else {
                    getActivity().finish();
                }
            }
                    break;
            default:
                break;
        }
    }

    @Override public boolean handleMessage(Message msg) {
        // When the base class's onDestory flag is set, the reply is dropped before any view is
        // touched.
        if(onDestory){
            return false;
        }
        disLoading();
        // Cleared for every reply, success or failure, before parsing.
        isLoading = false;

        JSONObject jo = JsonUtil.getJSONObject((String) msg.obj);
        int flag = msg.what;
        String resultCode = JsonUtil.getString(jo,"code");
        String resultMsg = JsonUtil.getString(jo,"message");
        switch (flag){
            case 1220:
                // Stops the pull-to-refresh spinner whatever the result.
                refreshLayout.setRefreshing(false);
                if(JsonUtil.getBoolean(jo,"result")){
                    // clickRefresh passes 1222 as the request index; a reply with arg1 1222
                    // replaces the list instead of appending, and allows more pages again.
                    if(msg.arg1 == 1222){
                        dataList.clear();
                        hasNoMore = false;
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    JSONArray ja = JsonUtil.getJSONArray(jo,"data");
                    // A missing or empty data array shows the empty view when the list is empty;
                    // otherwise it marks that no more pages remain.
                    if(ja != null && ja.length() > 0 ){
                        for(int i=0;i < ja.length();i++){
                            JSONObject item = JsonUtil.getJSONObject(ja,i);
                            dataList.add(item);
                        }
                        adapter.notifyDataSetChanged();
                    }else if(dataList.isEmpty()){
                        emptyView.setVisibility(View.VISIBLE);
                    }else{
                        hasNoMore = true;
                    }
                }else{
                    recyclerView.setVisibility(View.INVISIBLE);
                    // A failure with code "ac-62" shows the empty view; any other failure shows
                    // the error view.
                    if ("ac-62".equals(resultCode)) {
                        emptyView.setVisibility(View.VISIBLE);
                    }else{
                        errorView.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
        // The base class receives every message after this handling.
        return super.handleMessage(msg);
    }

    @Override public String getRelUrl() {
        return null;
    }

    private void loadData(int index){
        // The page is read at call time, so the next page must be set before this call, and a
        // refresh requests pageNo=1.
        syncThread = new StringSyncThread(handler,"/boughtbale?pageNo=" + page,
                1220,index);
        syncThread.execute();
        // isLoading is raised here after execute and lowered in handleMessage; footer state 5 is
        // set on the adapter while the request runs.
        isLoading = true;
        adapter.setFooterState(5);
    }

    @Override public void onBookClick(int bookId) {
        openBook(bookId);
    }

    /**
     * Opens the reader with the chosen book id in the "bookId" extra.
     */
    public void openBook(int bookId){
        Intent intent = new Intent(getActivity(),ReadActivity.class);
        intent.putExtra("bookId",bookId);
        getActivity().startActivity(intent);
    }

    @Override public void clickRefresh() {
        // Hides both overlays so an earlier empty or error state does not cover the new result.
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        page = 1;
        loadData(1222);
    }

    @Override public void onRefresh() {
        // 判断网络
        if(!isNetworkConnected()){
            showToast(R.string.network_fail);
            // Each early exit stops the spinner, since SwipeRefreshLayout keeps spinning until
            // told otherwise.
            refreshLayout.setRefreshing(false);
        } else if (!isLogin()) { // 检查登录
            showToast("请先登录");
            refreshLayout.setRefreshing(false);
        }else{
            // 刷新
            clickRefresh();
        }
    }
}
