/*
 * A pop-up month calendar built in code: a header with back and forward arrows around a title, a
 * row of weekday names, and a fixed grid of 42 day cells. openAt parses the given date into
 * selected, moves month to the first of that month, and has showMonth fill the grid; the arrows
 * shift month and refill it. Every clickable cell reports to onClick. For a day cell, onClick
 * builds a date string and gives it to the Callback set by showAtLocation, or to the listener when
 * there is no Callback.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solviro.reader.util.DensityUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日历选择窗口: shows one month at a time, opening at the month of the given "yyyy-MM-dd" date; the
 * arrows step a month back or forth. A tap on a day closes the window and hands on that day as
 * "yyyy-MM-dd".
 */
public class CalendarPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Starts on Sunday to match the offset that showMonth computes from Calendar.SUNDAY.
     */
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private final Context context;
    // First day of the month on show.
    private final Calendar month = Calendar.getInstance();
    // The day passed to show, marked in the grid.
    private final Calendar selected = Calendar.getInstance();
    private TextView titleView;
    private View prevButton;
    private View nextButton;
    /**
     * Six rows of seven. The widest month needs at most 6 leading blanks plus 31 days, which is 37
     * cells.
     */
    private final TextView[] dayViews = new TextView[42];
    private OnCalendarSelectListener onCalendarSelectListener;
    /**
     * Set only by showAtLocation and cleared by show. While it is set, it receives the pick
     * instead of the listener.
     */
    private Callback callback;

    public CalendarPopupWindow(Context context) {
        super(context);
        this.context = context;
        setContentView(createContentView());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with outside touch on, so a touch outside the window dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private View createContentView() {
        int padding = DensityUtil.dip2px(context, 10);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        prevButton = createCell("<");
        prevButton.setOnClickListener(this);
        titleView = createCell("");
        nextButton = createCell(">");
        nextButton.setOnClickListener(this);
        header.addView(prevButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5));
        header.addView(nextButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(header);

        LinearLayout weekRow = new LinearLayout(context);
        for (String day : WEEK_DAYS) {
            weekRow.addView(createCell(day), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(weekRow);

        for (int row = 0; row < 6; row++) {
            LinearLayout dayRow = new LinearLayout(context);
            for (int column = 0; column < 7; column++) {
                TextView dayView = createCell("");
                dayView.setOnClickListener(this);
                // Row-major index, the same order showMonth walks when it maps cell i to a day.
                dayViews[row * 7 + column] = dayView;
                dayRow.addView(dayView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            root.addView(dayRow);
        }
        return root;
    }

    private TextView createCell(String text) {
        TextView cell = new TextView(context);
        int padding = DensityUtil.dip2px(context, 8);
        cell.setPadding(0, padding, 0, padding);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(Color.DKGRAY);
        cell.setText(text);
        return cell;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener onCalendarSelectListener) {
        this.onCalendarSelectListener = onCalendarSelectListener;
    }

    /**
     * Opens centred over parent at the month of date; the pick goes to the OnCalendarSelectListener.
     */
    public void show(View parent, String date) {
        // Cleared so that a callback left from an earlier showAtLocation does not take this pick.
        this.callback = null;
        openAt(date);
        super.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Opens at the month of date; the pick goes to callback as msg.obj.
     */
    public void showAtLocation(View parent, int gravity, int x, int y, String date, Callback callback) {
        this.callback = callback;
        openAt(date);
        super.showAtLocation(parent, gravity, x, y);
    }

    private void openAt(String date) {
        // A date that does not parse opens today.
        selected.setTimeInMillis(System.currentTimeMillis());
        if (date != null) {
            try {
                // The text is trimmed before parsing; text that fails to parse leaves selected at
                // today.
                selected.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date.trim()));
            } catch (ParseException e) {
                selected.setTimeInMillis(System.currentTimeMillis());
            }
        }
        // Pinned to day 1 so that DAY_OF_WEEK gives the weekday the month starts on, and so that
        // adding a month never clamps a day such as 31 into a shorter month.
        month.set(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), 1);
        showMonth();
    }

    private void showMonth() {
        int year = month.get(Calendar.YEAR);
        int monthOfYear = month.get(Calendar.MONTH);
        titleView.setText(String.format(Locale.CHINA, "%d年%02d月", year, monthOfYear + 1));
        // Sunday is the first column.
        int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < dayViews.length; i++) {
            // Example: a month whose first is a Wednesday has DAY_OF_WEEK 4 and offset 3, so cells
            // 0 to 2 stay blank and cell 3 shows day 1. With 30 days, cells 33 to 41 are blank.
            int day = i - offset + 1;
            TextView dayView = dayViews[i];
            if (day >= 1 && day <= days) {
                dayView.setText(String.valueOf(day));
                // The tag holds the day number that onClick reads back; blank cells get a null
                // tag, which onClick ignores.
                dayView.setTag(day);
                // Highlighted only when year, month and day all match, so the mark disappears
                // after stepping to another month.
                boolean isSelected = year == selected.get(Calendar.YEAR)
                        && monthOfYear == selected.get(Calendar.MONTH)
                        && day == selected.get(Calendar.DAY_OF_MONTH);
                dayView.setBackgroundColor(isSelected ? Color.LTGRAY : Color.TRANSPARENT);
            } else {
                dayView.setText("");
                dayView.setTag(null);
                dayView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == prevButton) {
            month.add(Calendar.MONTH, -1);
            showMonth();
        } else if (v == nextButton) {
            month.add(Calendar.MONTH, 1);
            showMonth();
        } else if (v.getTag() instanceof Integer) {
            // Calendar months count from 0, hence the + 1. Month index 0 and day 5 format as "01"
            // and "05" after the year.
            String date = String.format(Locale.CHINA, "%d-%02d-%02d", month.get(Calendar.YEAR),
                    month.get(Calendar.MONTH) + 1, (Integer) v.getTag());
            // The window is closed before notifying, so a receiver may open it again.
            dismiss();
            if (callback != null) {
                // A pooled Message carries the date string in obj, and only one receiver is told.
                Message msg = Message.obtain();
                msg.obj = date;
                callback.doWithSelectedDate(msg);
            } else if (onCalendarSelectListener != null) {
                onCalendarSelectListener.onCalendarSelect(date);
            }
        }
    }

    public interface OnCalendarSelectListener {
        void onCalendarSelect(String date);
    }

    public interface Callback {
        void doWithSelectedDate(Message msg);
    }
}
