/*
 * Shows a paged list of coin records between two dates. The start and end dates sit in text views
 * owned by the host activity and default to the first of the current month through today. They are
 * changed through one shared calendar popup that refuses dates after the current time. search()
 * builds a /coin/detail request from those texts and the current pageNo and runs it on a
 * StringSyncThread. The reply comes back through handleMessage, which appends items to the list
 * backing the adapter, moves pageNo on after a full page, and switches among empty, error and
 * load-more states.
 */
package com.solviro.reader.activity.setting.give;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.CalendarPopupWindow;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GiveCoinFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ErrorView.IErrorViewListener {

    private static final String TAG = "GiveCoinFragment";
    /**
     * Items asked for per page; a reply with fewer items than this is taken as the last page.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Message code for search replies, also used to drop a queued reply when a newer search
     * replaces the running one.
     */
    private final int REQUEST_SEARCH = 100;
    private CalendarPopupWindow calendarPopupWindow;

    Activity activity;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    View loadingView;
    ErrorView errorView;
    private Button searchButton;
    TextView startDateTextView;
    TextView endDateTextView;
    private LayoutInflater inflater;
    private StringSyncThread searchSyncThread;
    /**
     * One-based page for the next request; reset to 1 before each fresh search and raised only
     * after a full page arrives.
     */
    private int pageNo = 1;
    GiveCoinAdapter adapter;
    /**
     * Handed to the adapter as its data; rows change by editing this list and then calling
     * notifyDataSetChanged.
     */
    private List<GiveCoinBean.DataBean.ItemsBean> list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity, because the date fields and search button are looked up in
        // its layout.
        activity = (Activity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any request still running so its reply is not handled after the fragment is gone.
        cancelThread(searchSyncThread);
    }

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup container, Bundle savedInstanceState) {
        View view = li.inflate(R.layout.list_view_container_no_pull, container, false);
        // Order matters: the other two steps use the views found here, and setupListeners ends by
        // starting the first load, which needs the adapter.
        initView(view);
        initAdapter();
        setupListeners();
        return view;
    }

    private void initAdapter() {
        adapter = new GiveCoinAdapter(list);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Loading more fetches the page held in pageNo; pull-to-refresh is switched off meanwhile
        // and switched back on in handleMessage.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                search();
                swipeRefreshLayout.setEnabled(false);
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initView(View view) {
        // These three views come from the activity, so its layout must already hold them when
        // onCreateView runs.
        searchButton = activity.findViewById(R.id.btn_search);
        startDateTextView = (TextView) activity.findViewById(R.id.text_date_start);
        endDateTextView = (TextView) activity.findViewById(R.id.text_date_end);
        errorView = view.findViewById(R.id.error_view);
        recyclerView = view.findViewById(R.id.rv_list);
        loadingView = view.findViewById(R.id.loading_view);
        swipeRefreshLayout = view.findViewById(R.id.refreshable_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. With MONTH 2 and DAY_OF_MONTH 7, the fields
        // read <year>-03-01 and <year>-03-07.
        String startTime = String.format("%d-%02d-01", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        String endTime = String.format("%d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        startDateTextView.setText(startTime);
        endDateTextView.setText(endTime);
    }

    /**
     * Creates the popup lazily, once, and shares it between both date fields.
     */
    final CalendarPopupWindow getCalendarPopupWindow() {
        if (calendarPopupWindow == null) {
            View.inflate(activity, R.layout.popupwindow_calendar, null);
            calendarPopupWindow = new CalendarPopupWindow(activity);
        }
        return calendarPopupWindow;
    }

    private void setupListeners() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重置分页数据
                list.clear();
                adapter.notifyDataSetChanged();
                pageNo = 1;
                recyclerView.removeAllViews();
                search();
            }
        });
        startDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCalendarPopupWindow().showAtLocation(startDateTextView, Gravity.CENTER_HORIZONTAL, 0, 0,
                        startDateTextView.getText().toString(), new CalendarPopupWindow.Callback() {
                            @Override
                            public void doWithSelectedDate(Message msg) {
                                String date = (String) msg.obj;
                                // A date after the current time keeps the old field text and shows
                                // a toast instead.
                                if (!checkDate(date)) {
                                    showToast("选择日期不能大于今天");
                                } else {
                                    startDateTextView.setText(date);
                                }
                            }
                        });
            }
        });
        endDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCalendarPopupWindow().showAtLocation(endDateTextView, Gravity.CENTER_HORIZONTAL, 0, 0,
                        endDateTextView.getText().toString(), new CalendarPopupWindow.Callback() {
                            @Override
                            public void doWithSelectedDate(Message msg) {
                                String date = (String) msg.obj;
                                if (!checkDate(date)) {
                                    showToast("选择日期不能大于今天");
                                } else {
                                    endDateTextView.setText(date);
                                }
                            }
                        });
            }
        });
        clickRefresh();
    }

    /**
     * 检查日期是否不晚于当前时间
     */
    public boolean checkDate(String dateString) {
        long destTime = getTimeInMillisFromString(dateString);
        long todayTime = Calendar.getInstance().getTimeInMillis();
        // The parsed date keeps the time of day from an earlier Calendar.getInstance, so today
        // passes and any later day fails.
        return destTime <= todayTime;
    }

    /**
     * Splits a "year-month-day" text on '-'; fewer than three parts throws. Hour, minute and
     * second stay at the moment of the call.
     */
    public long getTimeInMillisFromString(String dateString) {
        Calendar calendar = Calendar.getInstance();
        String[] array = dateString.split("-");
        int year = StringUtil.str2Int(array[0]);
        int month = StringUtil.str2Int(array[1]);
        int day = StringUtil.str2Int(array[2]);
        // Months in Calendar start at 0, so a text of <year>-03-07 sets month index 2, day 7.
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();

    }

    private String getSearchUrl(String beginDate, String endDate, int pageNumber) {
        String urlformat = "/coin/detail?beginDate=%s&endDate=%s&pageNo=%d&pageSize=%d";
        // For page 2 this gives
        // "/coin/detail?beginDate=<begin>&endDate=<end>&pageNo=2&pageSize=10".
        return String.format(urlformat, beginDate, endDate, pageNumber, PAGE_SIZE);
    }

    /**
     * True from the moment search() starts a request until handleMessage receives a reply.
     */
    private boolean isSearching = false;

    public void search() {
        // Hides the empty and error views so that only the new reply decides what is shown.
        if (adapter.getEmptyView() != null) {
            adapter.getEmptyView().setVisibility(View.INVISIBLE);
        }
        errorView.setVisibility(View.INVISIBLE);
        String beginDate;
        String endDate;
        // Only one request runs at a time. A call made while one is pending cancels it and starts
        // a new one, and handleMessage clears the flag.
        if (isSearching) {
            LogUtil.logd(TAG, "isSearching");
            cancelThread(searchSyncThread);
            handler.removeMessages(REQUEST_SEARCH);
        }
        isSearching = true;
        // The dates are read from the fields on every call, load-more pages included.
        beginDate = startDateTextView.getText().toString().trim();
        endDate = endDateTextView.getText().toString().trim();
        searchSyncThread = new StringSyncThread(handler, getSearchUrl(beginDate, endDate, pageNo), REQUEST_SEARCH);
        searchSyncThread.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Once the inherited onDestory flag is set, the reply is ignored and no views are touched.
        if (onDestory) {
            return false;
        }
        isSearching = false;
        String result = (String) msg.obj;
        // An empty reply is treated as a failure. Spinners stop, and the full error view shows
        // only when there are no rows yet; otherwise only the load-more footer is marked failed.
        if (TextUtils.isEmpty(result)) {
            loadingView.setVisibility(View.INVISIBLE);
            adapter.loadMoreComplete();
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setRefreshing(false);
            if (adapter.getData().size() == 0) {
                errorView.setVisibility(View.VISIBLE);
            } else {
                adapter.loadMoreFail();
            }
            return true;
        }
        errorView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
        // Only search replies are parsed; any other message code falls through to return true.
        if (REQUEST_SEARCH == msg.what) {
            GiveCoinBean bean = (GiveCoinBean) JsonUtil.JsonToBean(result, GiveCoinBean.class);
            if (bean.isResult()) {
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setRefreshing(false);
                // Nothing loaded so far and nothing returned: the empty layout is shown, and
                // handling passes to the base class.
                if (adapter.getData().size() == 0 && (bean.getData().getItems() == null || bean.getData().getItems().size() == 0)) {
                    if (adapter.getEmptyView() != null) {
                        adapter.getEmptyView().setVisibility(View.VISIBLE);
                    }
                    adapter.setEmptyView(R.layout.enpity_my_beans, recyclerView);
                    return super.handleMessage(msg);
                }
                list.addAll(bean.getData().getItems());
                adapter.notifyDataSetChanged();
                // With 10 items, loading continues and pageNo goes from 1 to 2; with 7 items,
                // loading ends and pageNo stays.
                if (bean.getData().getItems().size() < PAGE_SIZE) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                    pageNo += 1;
                }
            } else {
                // A reply whose result flag is false is handled like an empty reply.
                adapter.loadMoreComplete();
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setRefreshing(false);
                if (adapter.getData().size() == 0) {
                    errorView.setVisibility(View.VISIBLE);
                } else {
                    adapter.loadMoreFail();
                }
            }
        }
        return true;
    }

    @Override
    public void onRefresh() {
        // Clearing and resetting the page before search() makes the request fetch page 1 into an
        // empty list.
        list.clear();
        pageNo = 1;
        adapter.notifyDataSetChanged();
        search();
    }

    @Override
    public void clickRefresh() {
        // Also shows the full loading view; this path is used for the first load when the
        // listeners are set up.
        loadingView.setVisibility(View.VISIBLE);
        onRefresh();
    }
}
