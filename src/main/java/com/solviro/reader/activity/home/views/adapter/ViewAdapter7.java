/*
 * Supplies one header row for a vlayout DelegateAdapter. The row shows a shelf's name and, when
 * the shelf's end time is still ahead, a live countdown to it. onCreateViewHolder inflates the
 * row, binds its views into adapter fields through initView, then fills them with setData.
 * onBindViewHolder does nothing, so the row is filled only when it is created or when setData is
 * called again. setData starts a FreeCountDownTimer built from this adapter, and the static
 * accessors give that timer and the ShelfActivityListener registered on a HomeActivity access to
 * the views and the timer field.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.TimeUtils;

import java.util.Calendar;

import unnamed.ShelfActivityListener;
import unnamed.FreeCountDownTimer;

public class ViewAdapter7 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private BaseShelf shelf;
    private View timeLayout;
    private TextView endView;
    private TextView title;
    private TextView dayView;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    /**
     * At most one timer is kept, because setData cancels the previous one before replacing it.
     */
    private CountDownTimer countDownTimer;
    private Activity activity;

    // Accessors used by the listener and timer classes
    public static Activity getActivity(ViewAdapter7 adapter) {
        return adapter.activity;
    }

    public static CountDownTimer getCountDownTimer(ViewAdapter7 adapter) {
        return adapter.countDownTimer;
    }

    public static CountDownTimer setCountDownTimer(ViewAdapter7 adapter, CountDownTimer timer) {
        adapter.countDownTimer = timer;
        return timer;
    }

    public static TextView getTitle(ViewAdapter7 adapter) {
        return adapter.title;
    }

    public static View getTimeLayout(ViewAdapter7 adapter) {
        return adapter.timeLayout;
    }

    public static TextView getDayView(ViewAdapter7 adapter) {
        return adapter.dayView;
    }

    public static TextView getHourView(ViewAdapter7 adapter) {
        return adapter.hourView;
    }

    public static TextView getMinuteView(ViewAdapter7 adapter) {
        return adapter.minuteView;
    }

    public static TextView getSecondView(ViewAdapter7 adapter) {
        return adapter.secondView;
    }

    public static TextView getEndView(ViewAdapter7 adapter) {
        return adapter.endView;
    }

    public ViewAdapter7(Context context, BaseShelf shelf, OnShelfViewClickListener clickListener) {
        this.context = context;
        this.shelf = shelf;
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_shelf_header_timer, parent, false);
        initView(v);
        setData(shelf);
        return new TimerViewHolder(v);
    }

    /**
     * Binds the row's views into the adapter fields, so the fields refer to the most recently
     * inflated row. When hosted by a HomeActivity, it also registers a new ShelfActivityListener
     * built from this adapter.
     */
    public void initView(View v) {
        title = (TextView) v.findViewById(R.id.title);
        dayView = (TextView) v.findViewById(R.id.extra_day);
        hourView = (TextView) v.findViewById(R.id.extra_hour);
        minuteView = (TextView) v.findViewById(R.id.extra_minute);
        secondView = (TextView) v.findViewById(R.id.extra_second);
        endView = (TextView) v.findViewById(R.id.extra_end);
        timeLayout = v.findViewById(R.id.extra_time);

        if (context instanceof HomeActivity) {
            ((HomeActivity) context).setOnActivityListener(new ShelfActivityListener(this));
        }
    }

    public void setData(BaseShelf shelf) {
        if (shelf != null) {
            // If no row has been created yet, the views are still null, so a detached layout is
            // inflated just to have views to write into. That view is not attached to the list.
            if (title == null) {
                View v = LayoutInflater.from(context).inflate(R.layout.list_item_shelf_header_timer, null);
                initView(v);
            }
            if (title != null) {
                title.setText(shelf.shelfName);

                //时间设置
                long duration = 0;
                if (shelf.endTime != null) {
                    // Milliseconds from now until endTime. For example, an end time 90 seconds
                    // ahead gives 90000.
                    duration = shelf.endTime.getTime() - Calendar.getInstance().getTimeInMillis();
                }

                // With no end time, or one already past, the duration is 0 or less. The countdown
                // is then hidden, and the end label is shown only when an end time was set.
                if (duration > 0) {
                    timeLayout.setVisibility(View.VISIBLE);
                    endView.setVisibility(View.GONE);

                    // getTime is called first because the day, hour, minute and second getters
                    // take no argument and read what it computed from duration.
                    TimeUtils.getTime(duration);
                    dayView.setText(TimeUtils.getDay());
                    hourView.setText(TimeUtils.getHour());
                    minuteView.setText(TimeUtils.getMinute());
                    secondView.setText(TimeUtils.getSeconds());

                    // Cancelling the old timer stops two timers from writing to the same views
                    // when setData runs again.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = null;
                    // Counts duration down in 1000 ms ticks.
                    countDownTimer = new FreeCountDownTimer(ViewAdapter7.this, duration, 1000);
                    countDownTimer.start();
                } else {
                    timeLayout.setVisibility(View.GONE);
                    endView.setVisibility(shelf.endTime != null ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Exactly one header row is shown, whatever the shelf holds.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 99;
    }

    class TimerViewHolder extends RecyclerView.ViewHolder {

        public TimerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
