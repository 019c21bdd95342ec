/*
 * Lists payment-history records of one consume type between two dates, fetched page by page and
 * shown in a ListView with a status footer. onCreate reads the type and optional dates from the
 * intent, builds the views, fills in default dates, wires the listeners and calls search(true) for
 * the first page. search sends a request on a StringSyncThread, and the reply arrives in
 * handleMessage as REQUEST_ORDERS. There its items are appended to orderList, and the page size
 * decides the footer state through setGetMoreStatus. The searching flag blocks overlapping
 * requests until the reply is handled, and static getters give outside listener and task classes
 * access to private state.
 */
package com.solviro.reader.activity.setting.detail;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumConsumeType;
import com.solviro.reader.util.CommonUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.CalendarPopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ListScrollListener;
import unnamed.BookConsumeSearchClickListener;
import unnamed.BookConsumeStartDateClickListener;
import unnamed.BookConsumeEndDateClickListener;
import unnamed.BookConsumeItemClickListener;
import unnamed.BookConsumeRefreshTask;

public class BookConsumeActivity extends BaseFragmentActivity {
    /**
     * These are the footer states passed to setGetMoreStatus. Each one sets the footer text and
     * the value of hasMore.
     */
    private final int STATUS_HIDDEN = -1;

    private final int STATUS_FAILED = 0;

    private final int STATUS_LOADING = 1;

    private final int STATUS_END = 2;

    private final int STATUS_EMPTY = 3;

    /**
     * Parsed from the "type" intent extra. Its getValue() is the number that buildUrl places in
     * the request path.
     */
    private EnumConsumeType consumeType;
    private String type;

    private ListView listView;

    private TextView startDateText;

    private TextView endDateText;

    private Button searchButton;

    private LayoutInflater inflater;

    private View footerView;

    /**
     * Holds the last state given to setGetMoreStatus.
     */
    private int status = STATUS_LOADING;

    private Resources resources;

    /**
     * The what-code that routes StringSyncThread replies to their branch in handleMessage.
     */
    private final int REQUEST_ORDERS = 1012;

    private String beginDate;

    private String endDate;

    private StringSyncThread syncThread;

    private List<JSONObject> orderList = new ArrayList<>();

    private ListAdapterBookConsume adapter;

    private CalendarPopupWindow calendarPopup;

    /**
     * True from the moment search sends a request until handleMessage processes the reply. While
     * it is true, further searches are ignored.
     */
    private boolean searching = false;

    /**
     * getMoreOrder and the end, failed and empty states set this to true; the loading state sets
     * it to false. Outside classes read it through getHasMore.
     */
    private boolean hasMore = false;

    /**
     * A 1-based page index sent with each request. A refreshing search resets it, getMoreOrder
     * raises it, and a failed page lowers it again.
     */
    private int pageNo = 1;

    /**
     * These static accessors let the listener and task classes, which are separate from this one,
     * read private fields.
     */
    public static TextView getEndDateText(BookConsumeActivity activity) {
        return activity.endDateText;
    }

    public static CalendarPopupWindow getCalendarPopup(BookConsumeActivity activity) {
        return activity.obtainCalendarPopup();
    }

    public static String getType(BookConsumeActivity activity) {
        return activity.type;
    }

    public static boolean getHasMore(BookConsumeActivity activity) {
        return activity.hasMore;
    }

    public static TextView getStartDateText(BookConsumeActivity activity) {
        return activity.startDateText;
    }

    public static String getBeginDate(BookConsumeActivity activity) {
        return activity.beginDate;
    }

    public static String getEndDate(BookConsumeActivity activity) {
        return activity.endDate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);
        setContentView(R.layout.activity_book_consume);

        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "章节购买");

        inflater = LayoutInflater.from(BookConsumeActivity.this);

        type = getIntent().getStringExtra("type");

        consumeType = EnumConsumeType.getEnumConsumeType(type);

        beginDate = getIntent().getStringExtra("beginDate");
        endDate = getIntent().getStringExtra("endDate");

        resources = getResources();

        // The order matters: hideReadModeView finds the views and fills the date fields that
        // showReadModeView and search(true) then rely on.
        hideReadModeView();
        showReadModeView();

        search(true);

    }

    private void hideReadModeView() {
        // Inflated without a parent and added as a list footer. setGetMoreStatus later casts it to
        // TextView, so the layout's root must be a TextView.
        footerView = inflater.inflate(R.layout.infinite_footer_view, null);

        listView = (ListView) findViewById(R.id.listview);
        listView.setFooterDividersEnabled(true);
        listView.addFooterView(footerView);

        searchButton = (Button) findViewById(R.id.btn_search);

        startDateText = (TextView) findViewById(R.id.text_date_start);

        endDateText = (TextView) findViewById(R.id.text_date_end);

        // The adapter shares orderList, so handleMessage only appends to the list and then
        // notifies.
        adapter = new ListAdapterBookConsume(this, orderList);

        listView.setAdapter(adapter);

        Calendar calendar = Calendar.getInstance();

        // Calendar.MONTH is zero-based, hence the +1: month index 0 becomes "01". The default
        // start is the first day of the current month, and the default end is today.
        if (StringUtil.strIsNull(beginDate)) {
            beginDate = String.format("%d-%02d-01", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        }

        if (StringUtil.strIsNull(endDate)) {
            endDate = String.format("%d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        }

        startDateText.setText(beginDate);
        endDateText.setText(endDate);
    }

    private void showReadModeView() {
        listView.setOnScrollListener(new ListScrollListener(BookConsumeActivity.this));

        searchButton.setOnClickListener(new BookConsumeSearchClickListener(BookConsumeActivity.this));

        startDateText.setOnClickListener(new BookConsumeStartDateClickListener(BookConsumeActivity.this));

        endDateText.setOnClickListener(new BookConsumeEndDateClickListener(BookConsumeActivity.this));

        listView.setOnItemClickListener(new BookConsumeItemClickListener(BookConsumeActivity.this));
    }

    /**
     * pageNo is advanced before the delayed task runs, so any URL built afterwards asks for the
     * following page. A failed reply undoes the increment.
     */
    public void getMoreOrder() {
        hasMore = true;
        pageNo++;
        handler.postDelayed(new BookConsumeRefreshTask(BookConsumeActivity.this), 500);
    }

    /**
     * The parsed date keeps the current time of day, because getTimeInMillisFromString sets only
     * year, month and day.
     */
    public boolean checkDate(String startDate) {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();

        long start = getTimeInMillisFromString(startDate);

        return start <= now;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean isDealt = false;

        // If the base class has flagged the activity as destroyed, the reply goes unhandled and
        // false is returned, so no views are touched.
        if (onDestory) {
            return isDealt;
        }

        isDealt = true;

        switch (msg.what) {
            case REQUEST_ORDERS:
                listView.setVisibility(View.VISIBLE);
                JSONObject response = JsonUtil.getJSONObject((String)msg.obj);
                // Rows are added only when "status" is true, and they are read from datas.items.
                if (JsonUtil.getBoolean(response, "status")) {
                    JSONArray items = JsonUtil.getJSONArray(JsonUtil.getJSONObject(response, "datas"), "items");
                    if (items != null && items.length() > 0) {
                        for (int index = 0; index < items.length(); index++) {
                            orderList.add(JsonUtil.getJSONObject(items, index));
                        }
                    }
                    // 10 is the page size that buildUrl sends. A full page of 10 means more may
                    // exist, so the footer shows loading; a shorter page, such as 7 items, shows
                    // the end text.
                    if (items != null && items.length() >= 10) {
                        setGetMoreStatus(STATUS_LOADING);
                    } else {
                        setGetMoreStatus(STATUS_END);
                    }
                } else {
                    // Undoes the increment from getMoreOrder, so a retry asks for the same page.
                    // The index never drops below 1.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    setGetMoreStatus(STATUS_FAILED);
                }
                // searching is reset even when status is false, so a failed response still allows
                // the next search. The footer then shows the failed state.
                adapter.notifyDataSetChanged();
                searching = false;

                break;
        }

        return isDealt;
    }

    /**
     * Maps a state to the footer text and hasMore. The text is set after the switch, so an unknown
     * state leaves it as an empty string.
     */
    public void setGetMoreStatus(int newStatus) {
        status = newStatus;
        String show = "";
        switch(newStatus) {
            case STATUS_HIDDEN:
                footerView.setVisibility(View.GONE);
            case STATUS_LOADING:
                hasMore = false;
                show = resources.getString(R.string.loading_more);
                break;
            case STATUS_FAILED:
                hasMore = true;
                show = resources.getString(R.string.get_more_when_lose);
                break;
            case STATUS_END:
                hasMore = true;
                show = resources.getString(R.string.no_more);
                break;
            case STATUS_EMPTY:
                hasMore = true;
                show = resources.getString(R.string.content_is_empty);
                break;
        }

        ((TextView)footerView).setText(show);
    }

    /**
     * Expects year, month and day separated by dashes; fewer than three parts throws
     * ArrayIndexOutOfBoundsException. The month is shifted down for Calendar's zero-based months,
     * so a month part of 3 becomes index 2. Hours, minutes and seconds stay at the current time.
     */
    public long getTimeInMillisFromString(String value) {
        Calendar calendar = Calendar.getInstance();
        String[] dateArray = value.split("-");
        calendar.set(StringUtil.str2Int(dateArray[0]), StringUtil.str2Int(dateArray[1]) - 1, StringUtil.str2Int(dateArray[2]));
        return calendar.getTimeInMillis();
    }

    /**
     * The popup is created on first use and reused after that.
     */
    private CalendarPopupWindow obtainCalendarPopup() {
        if (calendarPopup == null) {
            calendarPopup = new CalendarPopupWindow(BookConsumeActivity.this);
        }
        return calendarPopup;
    }

    /**
     * Fast double clicks and overlapping requests are ignored. A refresh clears the list and
     * returns to page 1 before sending; without a refresh, the current pageNo is fetched and its
     * rows are appended. The dates come from the text views, and these locals shadow the beginDate
     * and endDate fields.
     */
    public void search(boolean refresh) {
        if (!CommonUtils.isFastDoubleClick() && !searching) {
            searching = true;
            String beginDate = startDateText.getText().toString().trim();
            String endDate = endDateText.getText().toString().trim();
            if (refresh) {
                orderList.clear();
                adapter.notifyDataSetInvalidated();
                pageNo = 1;
            }
            syncThread = new StringSyncThread(handler, buildUrl(beginDate, endDate), REQUEST_ORDERS);
            syncThread.execute();
        }
    }

    /**
     * For example, a type value of 2 and pageNo 3 give
     * "/accounts/pay/history/2/detail?begindate=…&enddate=…&pageNo=3&pageSize=10". The dates are
     * inserted as given.
     */
    private String buildUrl(String beginDate, String endDate) {
        String url = String.format("/accounts/pay/history/%d/detail?begindate=%s&enddate=%s&pageNo=%d&pageSize=%d",
                consumeType.getValue(), beginDate, endDate, pageNo, 10);

        return url;
    }
}
