/*
 * Pages through a list of monthly-plan books in a RecyclerView, with pull-to-refresh, load-more, a
 * header holding search and category entries, and empty and error states. A load starts from
 * onCreateView when the arguments carry load=true, and from showData the first time the fragment
 * is made visible after its view is created. Each request puts page_current and the fixed sort,
 * words and order values into the URL. handleMessage parses the reply into MonthlyBean, clears the
 * list on page 1, appends the page, and advances page_current only while more pages remain.
 * Refresh resets page_current to 1 and requests again.
 */
package com.solviro.reader.activity.home.monthly;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.Constants;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Monthly
 */
public class MonthlyFragmentNew extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ErrorView.IErrorViewListener {
    /**
     * Tags list replies so handleMessage routes them to the list branch.
     */
    private static final int WHAT_BOOK_LIST = 7878574;
    private StringSyncThread bookListThread;
    /**
     * 当前页码  从1开始
     */
    private int page_current = 1;

    /**
     * Items per page, sent as pageSize; paging stops by comparing page_current with the server's
     * totalPage, not with this size.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.sr_layout)
    SwipeRefreshLayout srLayout;
    @BindView(R.id.tv_net_error)
    TextView tvNetError;
    @BindView(R.id.error_view)
    ErrorView errorView;
    @BindView(R.id.loading_view)
    View loadingView;

    /**
     * Set in onCreateView and cleared by showData after its load, so visibility changes trigger at
     * most one showData load per created view.
     */
    private boolean isInit;
    List<MonthlyBean.DataBean> mList = new ArrayList<>();
    MonthlyAdapter adapter;

    /**
     * Query values sent with every request; nothing in this class changes them.
     */
    private String sort = "0";
    private String words = "-1";
    private String order = "0";

    @Override
    public boolean handleMessage(Message msg) {
        if (onDestory) return false;
        String strResultObj = (String) msg.obj;
        JSONObject json = JsonUtil.getJSONObject(strResultObj);
        JsonUtil.getString(json, "message");
        // An empty reply stops every spinner. The error view appears only when nothing is listed
        // yet; otherwise the load-more footer shows a failure.
        if (TextUtils.isEmpty(strResultObj)) {
            loadingView.setVisibility(View.INVISIBLE);
            adapter.loadMoreComplete();
            srLayout.setEnabled(true);
            srLayout.setRefreshing(false);

            if (adapter.getData().size() == 0) {
                errorView.setVisibility(View.VISIBLE);
            } else {
                adapter.loadMoreFail();
            }

        } else {
            switch (msg.what) {
                case WHAT_BOOK_LIST:
                    errorView.setVisibility(View.INVISIBLE);
                    loadingView.setVisibility(View.INVISIBLE);
                    // The header, hidden in initHeaderView, appears on the first non-empty reply.
                    headerView.setVisibility(View.VISIBLE);
                    if (JsonUtil.getBoolean(json, "result")) {
                        MonthlyBean bean = (MonthlyBean) JsonUtil.JsonToBean(strResultObj, MonthlyBean.class);

                        srLayout.setEnabled(true);
                        srLayout.setRefreshing(false);

                        // Page 1 means a first load or a refresh, so old rows are dropped before
                        // this page is appended.
                        if (page_current == 1) {
                            mList.clear();
                        }

                        // The empty layout is installed only when the adapter holds no rows and
                        // this page brings none. The early return skips the paging steps, so
                        // page_current is unchanged.
                        if (adapter.getData().size() == 0 && (bean.getData() == null || bean.getData().size() == 0)) {
                            //空空如也
                            if (adapter.getEmptyView() != null) {
                                adapter.getEmptyView().setVisibility(View.VISIBLE);
                            }
                            adapter.setEmptyView(R.layout.enpicy_search_book, rvList);
                            return super.handleMessage(msg);
                        }

                        mList.addAll(bean.getData());
                        adapter.notifyDataSetChanged();


                        // For example, with totalPage 3 after page 1 loads, load-more completes
                        // and page_current becomes 2. After page 3, loadMoreEnd shows the no-more
                        // footer and page_current stays 3.
                        if (page_current < bean.getTotalPage()) {
                            adapter.loadMoreComplete();
                            page_current++;
                        } else {
                            adapter.loadMoreEnd(); // 显示没有更多数据
                        }
                    } else {
                        // A false result is handled like an empty reply: the error view appears
                        // for an empty list, and a load-more failure is shown otherwise.
                        adapter.loadMoreComplete();
                        srLayout.setEnabled(true);
                        srLayout.setRefreshing(false);
                        if (adapter.getData().size() == 0) {
                            errorView.setVisibility(View.VISIBLE);
                        } else {
                            adapter.loadMoreFail();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return super.handleMessage(msg);
    }

    View headerView;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monthly_new, container, false);
        unbinder = ButterKnife.bind(this, view);
        initAdapter();
        setLoadingView(view);
        isInit = true;
        // Arguments with load=true fetch the current page at once; isInit is still set, so
        // showData also loads when the fragment is next made visible.
        if (getArguments() != null && getArguments().getBoolean("load", false)) {
            loading();
            GetBookListData();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView; isInit is still false then, so showData does nothing.
        if (isVisibleToUser) {
            showData();
        }
    }

    protected void showData() {
        if (isInit) {
            loading();
            // The error view's refresh listener is attached here, on the visibility path only.
            errorView.setListener(this);
            errorView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            GetBookListData();
            isInit = false;
        }
    }

    private void initAdapter() {
        adapter = new MonthlyAdapter(mList);
        rvList.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        srLayout.setOnRefreshListener(this);
        srLayout.setColorSchemeResources(
                android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Load-more disables pull-to-refresh until the reply re-enables it. It then fetches
        // page_current, which handleMessage has already advanced.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                srLayout.setEnabled(false);
                GetBookListData();
            }
        }, rvList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        initHeaderView();
        rvList.setAdapter(adapter);
    }

    private void initHeaderView() {
        // The header is inflated against the list's parent for layout params but not attached to
        // it; addHeaderView places it in the adapter.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.monthly_head_layout,
                (ViewGroup) this.rvList.getParent(), false);
        adapter.addHeaderView(headerView);
        headerView.findViewById(R.id.layout_search).setOnClickListener(this);
        headerView.findViewById(R.id.layout_classify).setOnClickListener(this);
        headerView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife-bound view fields once the view is gone.
        unbinder.unbind();
    }

    /**
     * 加载包月图书列表
     */
    final void GetBookListData() {
        // Hides a previously shown empty view before each request; an empty reply shows it again.
        if (adapter.getEmptyView() != null) {
            adapter.getEmptyView().setVisibility(View.INVISIBLE);
        }
        // For example, page 2 requests "?pageSize=20&pageNo=2&words=-1&sort=0&order=0" on the list
        // URL.
        bookListThread = new StringSyncThread(handler, Constants.ANDROID_URL_MONTHLY_LIST + "?pageSize=" + PAGE_SIZE + "&pageNo=" + page_current + "&words=" + words + "&sort=" + sort + "&order=" + order, WHAT_BOOK_LIST);
        bookListThread.execute();
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the reply clear the existing rows.
        page_current = 1;
        GetBookListData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_search:
                Intent intent_search = new Intent(getActivity(), MonthlySearchActivity.class);
                startActivity(intent_search);
                break;
            case R.id.layout_classify:
                Intent intent = new Intent(getActivity(), MonthlySortNewActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void clickRefresh() {
        // Shows the loading overlay, since an error-view retry otherwise gives no feedback, then
        // reloads from page 1.
        loadingView.setVisibility(View.VISIBLE);
        onRefresh();
    }
}
