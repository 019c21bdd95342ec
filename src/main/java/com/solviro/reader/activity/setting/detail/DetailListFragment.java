/*
 * Shows a paged list of transaction records for one consume type, or for one book when the type is
 * CHAPTER, over a date range. onCreate reads "beginDate", "endDate", "type" and "bookId" from the
 * host activity's intent, and onCreateView fills the host's date fields and starts a clearing
 * search. search picks the URL and request code by type and runs a StringSyncThread, whose reply
 * reaches handleMessage. handleMessage appends the "datas" array to jsonList and sets the footer
 * through setGetMoreStatus. getMoreOrder advances pageNo and posts a delayed task; pageNo,
 * requesting, hasMore and getMoreStatus are the state these steps share, and static accessors read
 * it from outside.
 */
package com.solviro.reader.activity.setting.detail;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseHomeAdapter;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumConsumeType;
import com.solviro.reader.util.CommonUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.CalendarPopupWindow;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DetailScrollListener;
import unnamed.DetailListLoadMoreListener;
import unnamed.DetailListSearchClickListener;
import unnamed.DetailListStartDateClickListener;
import unnamed.DetailListEndDateClickListener;
import unnamed.DetailListDelayedSearchTask;

public class DetailListFragment extends BaseNetListFragment
{
    public static final int REQUEST_CODE = 100;

    public static final int DETAIL_TYPE_TOPUP = 1;
    public static final int DETAIL_TYPE_CHAPTER = 2;

    /**
     * Status value that makes setGetMoreStatus hide the footer.
     */
    private final int invalidIndex = -1;

    /**
     * Footer states that setGetMoreStatus maps to text.
     */
    private final int statusIdle = 0;
    private final int statusLoading = 1;
    private final int statusNoMore = 2;
    private final int statusEmpty = 3;

    /**
     * These codes separate the two reply formats in handleMessage: book replies report success
     * under "status", and all others under "result".
     */
    private final int topupRequestCode = 101;

    private final int chapterRequestCode = 105;

    private final int pageSize = 10;

    /**
     * Starts as loading because no reply has arrived yet.
     */
    private int getMoreStatus = statusLoading;

    /**
     * One-based page number sent with each request. A clearing search resets it to 1, and
     * getMoreOrder advances it.
     */
    private int pageNo = 1;

    private Activity activity;

    private CalendarPopupWindow calendarWindow;

    private boolean hasMore = true;

    private TextView startDateView;
    private TextView endDateView;
    private View footerView;

    private Button searchButton;

    private boolean requesting = false;

    private StringSyncThread syncThread;
    private LayoutInflater inflater;
    private Resources resources;

    private String beginDate;
    private String endDate;
    private EnumConsumeType consumeType;
    /**
     * Book id from the intent, 0 when the extra is missing; only CHAPTER requests use it.
     */
    private int bookId;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate in the fragment lifecycle, so activity is already set
        // here.
        listAdapter = new BalanceOrderAdapter(activity, R.layout.deal_chapter_item_view, jsonList);
        beginDate = activity.getIntent().getStringExtra("beginDate");
        endDate = activity.getIntent().getStringExtra("endDate");

        // A missing or unknown type leaves consumeType null, and search then does nothing.
        consumeType = EnumConsumeType.getEnumConsumeType(activity.getIntent().getStringExtra("type"));
        bookId = getActivity().getIntent().getIntExtra("bookId", 0);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        this.activity = activity;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Hands the last started request thread to cancelThread when the fragment is destroyed.
        cancelThread(syncThread);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.list_view_container_no_pull, container, false);
        listView = view.findViewById(R.id.list_view);
        // Cached so setGetMoreStatus can look up footer text.
        resources = getResources();
        this.inflater = inflater;
        // initViews must run before bindListeners and the first search, because it creates the
        // footer and finds the date fields that both use.
        initViews();
        bindListeners();

        // 默认查询
        search(true);

        return view;
    }

    private void initViews()
    {
        listView.setFooterDividersEnabled(true);
        // The footer is later cast to TextView, so this layout's root must be a TextView.
        footerView = inflater.inflate(R.layout.infinite_footer_view, null);

        searchButton = activity.findViewById(R.id.btn_search);
        startDateView = activity.findViewById(R.id.text_date_start);
        endDateView = activity.findViewById(R.id.text_date_end);

        // The footer is added before setAdapter; older Android versions reject addFooterView once
        // an adapter is set.
        listView.addFooterView(footerView);
        listView.setAdapter(listAdapter);

        String startDate;
        String endDate;
        // Intent dates are used only when both are present. Otherwise the range runs from the
        // first of this month to today, with the zero-based Calendar.MONTH raised by 1.
        if (StringUtil.strIsNull(this.beginDate) || StringUtil.strIsNull(this.endDate))
        {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            startDate = String.format("%d-%02d-01", year, month);
            endDate = String.format("%d-%02d-%02d", year, month, day);
        }
        else
        {
            startDate = this.beginDate;
            endDate = this.endDate;
        }

        startDateView.setText(startDate);
        endDateView.setText(endDate);
    }

    /**
     * Created on first use and reused afterward, so every caller gets the same popup.
     */
    private CalendarPopupWindow ensureCalendarWindow()
    {
        if (calendarWindow == null)
        {
            calendarWindow = new CalendarPopupWindow(activity);
        }

        return calendarWindow;
    }

    /**
     * Empty override, so item clicks delivered here have no effect.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
    }

    private void bindListeners()
    {
        listView.setOnScrollListener(new DetailScrollListener(this));
        footerView.setOnClickListener(new DetailListLoadMoreListener(this));
        searchButton.setOnClickListener(new DetailListSearchClickListener(this));
        startDateView.setOnClickListener(new DetailListStartDateClickListener(this));
        endDateView.setOnClickListener(new DetailListEndDateClickListener(this));
    }

    /**
     * True when the date is not after now; the parsed date keeps the current time of day.
     */
    public boolean checkDate(String date)
    {
        Calendar calendar = Calendar.getInstance();
        long today = calendar.getTimeInMillis();

        long queryDay = getTimeInMillisFromString(date);

        return queryDay <= today;
    }

    /**
     * Expects at least three '-' separated parts, or the indexing throws. The month is lowered by
     * 1 because Calendar months are zero-based.
     */
    public long getTimeInMillisFromString(String date)
    {
        Calendar calendar = Calendar.getInstance();
        String[] dates = date.split("-");
        calendar.set(StringUtil.str2Int(dates[0]), StringUtil.str2Int(dates[1]) - 1, StringUtil.str2Int(dates[2]));

        return calendar.getTimeInMillis();
    }

    public void alert(String msg)
    {
        // No toast is shown once the fragment is detached or when there is no message text.
        if (this.isAdded() && msg != null)
        {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * pageNo is advanced now, before the delayed task runs on handler 50 ms later, so any URL
     * built afterwards asks for the next page.
     */
    public void getMoreOrder()
    {
        hasMore = true;
        pageNo++;
        handler.postDelayed(new DetailListDelayedSearchTask(this), 50);
    }

    @Override
    public String getRelUrl()
    {
        return null;
    }

    /**
     * Example: a type value of 3 on page 2 gives
     * /accounts/pay/history/detail2/3?begindate=…&enddate=…&pageNo=2&pageSize=20, using the field
     * text at call time.
     */
    private String buildConsumeDetailUrl()
    {
        String beginDate = startDateView.getText().toString().trim();
        String endDate = endDateView.getText().toString().trim();

        // The page size is written as 20, which matches the 20-row threshold handleMessage uses to
        // decide whether another page may exist.
        return String.format("/accounts/pay/history/detail2/%d?begindate=%s&enddate=%s&pageNo=%d&pageSize=%d", consumeType.getValue(),
                beginDate, endDate, pageNo, 20);
    }

    /**
     * Same pattern, with the path keyed by bookId instead of the type value.
     */
    private String buildBookDetailUrl()
    {
        String beginDate = startDateView.getText().toString().trim();
        String endDate = endDateView.getText().toString().trim();

        return String.format("/accounts/pay/history/book/%d/detail?begindate=%s&enddate=%s&pageNo=%d&pageSize=%d", bookId,
                beginDate, endDate, pageNo, 20);
    }

    public void search(boolean clear)
    {
        // Without a known type there is no URL to build, so nothing is requested.
        if (consumeType == null)
        {
            return;
        }

        // When offline, a toast is shown only if the fragment is attached, and no request starts.
        if (!isNetworkConnected())
        {
            if (isAdded())
            {
                Toast.makeText(getActivity(), R.string.network_fail, Toast.LENGTH_SHORT).show();
            }
        }
        else if (!CommonUtils.isFastDoubleClick() && !requesting)
        {
            // Reached only when the call is not a fast repeat and no reply is pending; the flag is
            // claimed before the request starts.
            requesting = true;

            if (loadingView != null && showLoading())
            {
                loadingView.setVisibility(View.VISIBLE);
            }

            // A clearing search resets the footer text, empties the rows and restarts at page 1.
            // Without clear, the reply's rows are appended, which is what paging needs.
            if (clear)
            {
                ((TextView) footerView).setText(R.string.loading_more);
                jsonList.clear();
                listAdapter.notifyDataSetInvalidated();

                pageNo = 1;
            }

            // CHAPTER uses the book path with chapterRequestCode; every other type uses the type
            // path with topupRequestCode.
            if (consumeType == EnumConsumeType.CHAPTER)
            {
                syncThread = new StringSyncThread(handler, buildBookDetailUrl(), chapterRequestCode);
            }
            else
            {
                syncThread = new StringSyncThread(handler, buildConsumeDetailUrl(), topupRequestCode);
            }

            syncThread.execute();
        }
    }

    /**
     * Records the status and sets the footer text and hasMore. Loading and invalidIndex set
     * hasMore to false, while idle, no-more and empty set it to true. invalidIndex also hides the
     * footer, and an unlisted status leaves the footer text empty.
     */
    public void setGetMoreStatus(int status)
    {
        this.getMoreStatus = status;
        String text = "";
        switch (status)
        {
            case statusLoading:
                hasMore = false;
                text = resources.getString(R.string.loading_more);
                break;
            case statusIdle:
                hasMore = true;
                text = resources.getString(R.string.get_more_when_lose);
                break;
            case statusNoMore:
                hasMore = true;
                text = resources.getString(R.string.no_more);
                break;
            case statusEmpty:
                hasMore = true;
                text = resources.getString(R.string.content_is_empty);
                break;
            case invalidIndex:
                footerView.setVisibility(View.GONE);
                hasMore = false;
                text = resources.getString(R.string.loading_more);
                break;
        }

        ((TextView) footerView).setText(text);
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        // Replies that arrive after destruction are left unhandled.
        if (onDestory)
        {
            return false;
        }

        if (loadingView != null)
        {
            loadingView.setVisibility(View.INVISIBLE);
        }
        listView.setVisibility(View.VISIBLE);

        String res = (String) msg.obj;
        LogUtil.logd("handleMessage", res);
        // Parsed once before the switch, because both reply kinds need it.
        JSONObject jsonObject = JsonUtil.getJSONObject(res);
        switch (msg.what)
        {
            case topupRequestCode:
                boolean result = JsonUtil.getBoolean(jsonObject, "result");
                if (result)
                {
                    // "datas" items are appended in server order after the existing rows.
                    JSONArray array = JsonUtil.getJSONArray(jsonObject, "datas");
                    if (array != null && array.length() > 0)
                    {
                        for (int i = 0; i < array.length(); ++i)
                        {
                            JSONObject obj = JsonUtil.getJSONObject(array, i);
                            jsonList.add(obj);
                        }
                    }

                    // A page of 20 or more rows means another page may exist, so the status
                    // becomes loading; a shorter or missing array sets no-more. For example, 20
                    // rows give loading and 7 rows give no-more.
                    if (array != null && array.length() >= 20)
                    {
                        setGetMoreStatus(statusLoading);
                    }
                    else
                    {
                        setGetMoreStatus(statusNoMore);
                    }
                }

                // A failed reply adds no rows and leaves the footer as it was, but the list is
                // still refreshed and requesting is released.
                listAdapter.notifyDataSetChanged();
                requesting = false;

                break;
            case chapterRequestCode:
                // Book replies report success under "status" rather than "result".
                boolean status = JsonUtil.getBoolean(jsonObject, "status");
                if (status)
                {
                    JSONArray array = JsonUtil.getJSONArray(jsonObject, "datas");
                    if (array != null && array.length() > 0)
                    {
                        for (int i = 0; i < array.length(); ++i)
                        {
                            JSONObject obj = JsonUtil.getJSONObject(array, i);
                            jsonList.add(obj);
                        }
                    }

                    // Same 20-row full-page rule as the other reply kind.
                    if (array != null && array.length() >= 20)
                    {
                        setGetMoreStatus(statusLoading);
                    }
                    else
                    {
                        setGetMoreStatus(statusNoMore);
                    }
                }

                listAdapter.notifyDataSetChanged();
                requesting = false;

                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Inner class so it can read consumeType and the fragment's inflater.
     */
    public class BalanceOrderAdapter extends BaseHomeAdapter
    {

        public BalanceOrderAdapter(Context context, int resource, List<JSONObject> objects)
        {
            super(context, resource, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            JSONObject order = getItem(position);

            ViewCache viewCache = null;
            if (convertView == null)
            {
                // The layout is chosen only when a new row is inflated. consumeType does not
                // change after onCreate, so recycled views always match, and unlisted types keep
                // the chapter item layout.
                int layoutId = R.layout.deal_chapter_item_view;
                switch (consumeType)
                {
                    case TOPUP:
                    case TAKEPRIZE:
                    case REFUND:
                    case TRANSFER:
                    case TAKEHONGBAO:
                    case HONGBAOREFUND:
                    case REWARDREFUND:
                    case LOTTERYAWARDS:
                        layoutId = R.layout.deal_recharge_item_view;
                        break;
                    case CHAPTER:
                        layoutId = R.layout.list_item_book_consume_detail;
                        break;
                    default:
                        break;
                }

                convertView = inflater.inflate(layoutId, null);
                viewCache = new ViewCache();

                // Each of these layouts is expected to hold all four ids, because every view found
                // here is used directly.
                viewCache.createTimeText = (TextView) convertView.findViewById(R.id.text_create_time);
                viewCache.contentText = (TextView) convertView.findViewById(R.id.text_content);
                viewCache.priceText = (TextView) convertView.findViewById(R.id.text_price);
                viewCache.remarkText = (TextView) convertView.findViewById(R.id.text_remark);
                convertView.setTag(viewCache);
            }
            else
            {
                viewCache = (ViewCache) convertView.getTag();
            }

            String createTime = JsonUtil.getString(order, "createTime");
            viewCache.createTimeText.setText(String.format("%s", createTime));

            String content = JsonUtil.getString(order, "content");
            if (content != null)
            {
                // Html.fromHtml parses the markup, and %s then turns the styled result into plain
                // text, so tags are removed and no styling remains.
                viewCache.contentText.setText(String.format("%s", Html.fromHtml(content)));
            }

            String price = "";
            int color = R.color.order_text_gray;
            int manage = JsonUtil.getInt(order, "price");
            // For example, 15 shows "+15" in orange, -3 shows "-3" in green, and 0 shows empty
            // text in gray.
            if (manage > 0)
            {
                price = String.format("+%d", manage);
                color = R.color.order_text_orange;
            }
            else if (manage < 0)
            {
                price = String.format("%d", manage);
                color = R.color.order_text_green;
            }
            viewCache.priceText.setTextColor(ContextCompat.getColor(getContext(), color));
            viewCache.priceText.setText(price);

            String remark = JsonUtil.getString(order, "remark");
            // Both a Java null and the literal text "null" count as no remark and get a
            // placeholder; the label prefix is added either way.
            if (remark == null || remark.equals("null"))
            {
                remark = "无";
            }
            viewCache.remarkText.setText(String.format("备注: %s", remark));

            return convertView;
        }

        public final class ViewCache
        {
            private TextView createTimeText;
            private TextView contentText;
            private TextView priceText;
            private TextView remarkText;
        }
    }

    /**
     * These static accessors give code holding only the fragment read access to its paging state,
     * popup, date fields, host activity and resources.
     */
    public static int getGetMoreStatus(DetailListFragment fragment)
    {
        return fragment.getMoreStatus;
    }

    public static CalendarPopupWindow getCalendarWindow(DetailListFragment fragment)
    {
        return fragment.ensureCalendarWindow();
    }

    public static boolean isHasMore(DetailListFragment fragment)
    {
        return fragment.hasMore;
    }

    public static TextView getStartDateView(DetailListFragment fragment)
    {
        return fragment.startDateView;
    }

    public static TextView getEndDateView(DetailListFragment fragment)
    {
        return fragment.endDateView;
    }

    public static Activity getHostActivity(DetailListFragment fragment)
    {
        return fragment.activity;
    }

    public static Resources getHostResources(DetailListFragment fragment)
    {
        return fragment.resources;
    }
}
