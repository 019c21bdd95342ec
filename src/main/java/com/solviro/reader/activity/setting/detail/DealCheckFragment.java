/*
 * Shows per-type totals of account activity between two dates that are picked in the host
 * activity. When its view is created it fills the host's start and end date fields with a
 * month-to-date range, binds listeners and runs a search. search builds a history URL from the
 * date text and starts a StringSyncThread, which reports back through handler with requestCode.
 * handleMessage then turns each key of the reply's "data" object into a {type, count} row, sorts
 * the rows and refreshes BalanceOrderAdapter. The requesting flag stops a second search from
 * starting until that reply is handled, and static accessors let code holding the fragment reach
 * its views, dates and popup.
 */
package com.solviro.reader.activity.setting.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DealCheckSearchClickListener;
import unnamed.DealCheckStartDateClickListener;
import unnamed.DealCheckEndDateClickListener;
import unnamed.DealCheckItemClickListener;
import unnamed.DealCheckTypeComparator;

public class DealCheckFragment extends BaseNetListFragment
{
    /**
     * Tag given to StringSyncThread and matched against msg.what. As a final int with a constant
     * initializer it is a compile-time constant, which the switch case label requires.
     */
    private final int requestCode = 100;

    /**
     * Set when a request starts and cleared in handleMessage after a requestCode reply, so search
     * ignores any call made in between.
     */
    private boolean requesting = false;

    private Activity activity;

    private CalendarPopupWindow calendarWindow;

    private TextView startDateView;
    private TextView endDateView;

    private Button searchButton;

    private StringSyncThread syncThread;
    private LayoutInflater inflater;

    /**
     * Date range of the last successful query. It is read from the date fields when the success
     * reply arrives, not when the request was sent.
     */
    private String queryStartDate;
    private String queryEndDate;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Kept so later calls can find views in the host layout and build the calendar popup.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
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
        // Kept for BalanceOrderAdapter, which inflates its rows with it.
        this.inflater = inflater;
        // initViews must run before bindListeners and the first search, because both use the date
        // fields and the adapter it sets up.
        initViews();
        bindListeners();

        // 默认查询
        search(false);

        return view;
    }

    private void initViews()
    {
        listView.setFooterDividersEnabled(true);

        // The button and date fields are looked up in the host activity's layout, not in the
        // inflated fragment view, so the activity must already contain them when onCreateView
        // runs.
        searchButton = activity.findViewById(R.id.btn_search);
        startDateView = activity.findViewById(R.id.text_date_start);
        endDateView = activity.findViewById(R.id.text_date_end);
        listAdapter = new BalanceOrderAdapter(getActivity(), R.layout.deal_check_item_view, jsonList);
        listView.setAdapter(listAdapter);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March reads as 2 and becomes 3, which "%02d" then pads
        // to "03".
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Start is always day 01 of the current month and end is today, both as year-MM-dd text
        // that getTimeInMillisFromString can split on '-'.
        String startDate = String.format("%d-%02d-01", year, month);
        String endDate = String.format("%d-%02d-%02d", year, month, day);

        startDateView.setText(startDate);
        endDateView.setText(endDate);
    }

    private void bindListeners()
    {
        searchButton.setOnClickListener(new DealCheckSearchClickListener(this));
        startDateView.setOnClickListener(new DealCheckStartDateClickListener(this));
        endDateView.setOnClickListener(new DealCheckEndDateClickListener(this));
        listView.setOnItemClickListener(new DealCheckItemClickListener(this));
    }

    @Override
    public String getRelUrl()
    {
        // There is no fixed URL; buildHistoryUrl builds the request path for each search.
        return null;
    }

    private String buildHistoryUrl(String beginDate, String endDate)
    {
        return String.format("/accounts/pay/history?begindate=%s&enddate=%s", beginDate, endDate);
    }

    public void search(boolean clear)
    {
        // Drops the call right after another click or while a reply is outstanding. Otherwise the
        // flag is claimed before any work, so a second call cannot start a parallel request.
        if (CommonUtils.isFastDoubleClick() || requesting)
        {
            return;
        }
        else
        {
            requesting = true;
        }

        if (loadingView != null && showLoading())
        {
            loadingView.setVisibility(View.VISIBLE);
        }

        String beginDate = startDateView.getText().toString().trim();
        String endDate = endDateView.getText().toString().trim();

        // With clear false the current rows stay, and the reply's rows are appended after them.
        if (clear)
        {
            jsonList.clear();
            listAdapter.notifyDataSetInvalidated();
        }

        // Dates are read from the fields at this moment, so later edits do not change this
        // request.
        syncThread = new StringSyncThread(handler, buildHistoryUrl(beginDate, endDate), requestCode);
        syncThread.execute();
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        // Replies that arrive after destruction are left unhandled and touch no views.
        if (onDestory)
        {
            return false;
        }

        if (loadingView != null)
        {
            // Hidden for every reply, including codes this fragment does not handle.
            loadingView.setVisibility(View.INVISIBLE);
        }

        switch (msg.what)
        {
            case requestCode:
                listView.setVisibility(View.VISIBLE);
                String res = (String) msg.obj;
                LogUtil.logd("handleMessage", res);

                JSONObject jsonObject = JsonUtil.getJSONObject(res);

                String errMsg = JsonUtil.getString(jsonObject, "message");
                String errCode = JsonUtil.getString(jsonObject, "code");
                boolean result = JsonUtil.getBoolean(jsonObject, "result");
                if (result)
                {
                    queryStartDate = startDateView.getText().toString().trim();
                    queryEndDate = endDateView.getText().toString().trim();

                    JSONObject data = JsonUtil.getJSONObject(jsonObject, "data");

                    try
                    {
                        if (data != null)
                        {
                            // Each key of "data" becomes one row; for example, key K with value -5
                            // gives {"type": K, "count": -5}. JSONObject key order is not defined,
                            // which is why the rows are sorted afterward.
                            Iterator<String> it = data.keys();
                            while (it.hasNext())
                            {
                                String key = it.next();
                                JSONObject tempObj = new JSONObject();

                                LogUtil.logd("tempObj.key", key);
                                tempObj.put("type", key);
                                tempObj.put("count", data.get(key));

                                jsonList.add(tempObj);
                            }
                        }

                        // The sort runs even when "data" is missing, reordering any rows already
                        // in the list.
                        Collections.sort(jsonList, new DealCheckTypeComparator(this));
                    } catch (JSONException e)
                    {
                        // If a put fails, the rows added before it stay in the list, unsorted.
                        e.printStackTrace();
                    }
                }
                else
                {
                    // Server code ac-62 shows a login prompt and calls
                    // forceLogOutAndToLoginKeepBookMark. Any other failure shows the server
                    // message, or a fixed fallback text when that message is empty.
                    if ("ac-62".equals(errCode))
                    {
                        showToast(R.string.login_before_search_deal);

                        forceLogOutAndToLoginKeepBookMark();
                    }
                    else
                    {
                        // 请求错误
                        if (StringUtil.strIsNull(errMsg))
                        {
                            errMsg = "网络连接失败";
                        }

                        showToast(errMsg);
                    }
                }

                // Runs on both success and failure, so a cleared list is redrawn empty when the
                // request fails.
                listAdapter.notifyDataSetChanged();
                // Only a requestCode reply releases the flag.
                requesting = false;

                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Inner class so it can use the fragment's inflater. Each row shows one type's description and
     * its signed count.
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
            JSONObject tempObj = getItem(position);

            ViewCache cache = null;
            // A new row view gets a ViewCache tag holding its two text views, and recycled views
            // reuse that tag instead of calling findViewById again.
            if (convertView == null)
            {
                convertView = inflater.inflate(resourceItem, null);
                cache = new ViewCache();
                cache.typeText = (TextView) convertView.findViewById(R.id.text_deal_type);
                cache.countText = (TextView) convertView.findViewById(R.id.text_deal_count);

                convertView.setTag(cache);
            }
            else
            {
                cache = (ViewCache) convertView.getTag();
            }

            try
            {
                // getString throws JSONException when "type" is absent, and the catch below then
                // returns the row with whatever text it held before.
                EnumConsumeType consume = EnumConsumeType.getEnumConsumeType(tempObj.getString("type"));

                String count = "";
                int countColor = R.color.order_text_gray;
                int tempCount = JsonUtil.getInt(tempObj, "count");
                // For example, 30 shows "+30" in orange_main, -5 shows "-5" in green, and 0 shows
                // empty text in gray.
                if (tempCount > 0)
                {
                    count = String.format("+%d", tempCount);
                    countColor = R.color.orange_main;
                }
                else if (tempCount < 0)
                {
                    count = String.format("%d", tempCount);
                    countColor = R.color.order_text_green;
                }

                // An unknown type clears whatever text the reused row view already shows.
                if (consume != null)
                {
                    String desc = consume.getDesc();
                    cache.typeText.setText(String.format("%s", desc));
                }
                else
                {
                    cache.typeText.setText("");
                }

                cache.countText.setText(count);
                // countColor is a resource id, so ContextCompat resolves it to a color value
                // before it is applied.
                cache.countText.setTextColor(ContextCompat.getColor(getContext(), countColor));
            } catch (JSONException e)
            {
                e.printStackTrace();
            }

            return convertView;
        }

        public final class ViewCache
        {
            private TextView typeText;
            private TextView countText;
        }
    }

    /**
     * These static accessors expose private state to code that only holds a fragment reference.
     */
    public static String getQueryStartDate(DealCheckFragment fragment)
    {
        return fragment.queryStartDate;
    }

    public static String getQueryEndDate(DealCheckFragment fragment)
    {
        return fragment.queryEndDate;
    }

    /**
     * Created on first use and reused afterward, so every caller gets the same popup for this
     * fragment.
     */
    private CalendarPopupWindow ensureCalendarWindow()
    {
        if (calendarWindow == null)
        {
            calendarWindow = new CalendarPopupWindow(activity);
        }

        return calendarWindow;
    }

    public static CalendarPopupWindow getCalendarWindow(DealCheckFragment fragment)
    {
        return fragment.ensureCalendarWindow();
    }

    public static TextView getStartDateView(DealCheckFragment fragment)
    {
        return fragment.startDateView;
    }

    public static TextView getEndDateView(DealCheckFragment fragment)
    {
        return fragment.endDateView;
    }

    public static Activity getHostActivity(DealCheckFragment fragment)
    {
        return fragment.activity;
    }

    /**
     * True when the given date is not after now. The parsed date keeps the current time of day, so
     * the year, month and day decide the result.
     */
    public boolean checkDate(String date)
    {
        Calendar calendar = Calendar.getInstance();
        long today = calendar.getTimeInMillis();

        long queryDay = getTimeInMillisFromString(date);

        return queryDay <= today;
    }

    public long getTimeInMillisFromString(String date)
    {
        Calendar calendar = Calendar.getInstance();
        // Expects "year-month-day" with at least three parts, or the indexing throws. Each part
        // goes through StringUtil.str2Int, and the month is lowered by 1 for zero-based Calendar
        // months, so "03" sets March.
        String[] dates = date.split("-");
        calendar.set(StringUtil.str2Int(dates[0]), StringUtil.str2Int(dates[1]) - 1, StringUtil.str2Int(dates[2]));

        return calendar.getTimeInMillis();
    }

    public void alert(String msg)
    {
        // Uses the activity stored by onAttach.
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
