/*
 * Shows a swipeable strip of author task cards with a row of page-indicator dots beneath it. Each
 * constructor inflates one fixed layout into this LinearLayout and looks up its child views. After
 * that, setData turns each JSON object into one card view, rebuilds the dots and hands the cards
 * to a ViewPagerAdapterView on the pager. Tapping a card passes that task's id to the listener
 * given to setOnTaskClickListener, and a page change moves the enabled state to the matching dot.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.ViewPagerAdapterView;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class AuthorTaskViewPager extends LinearLayout {

    private ViewPager viewPager;
    private LinearLayout layout_dots;
    private LinearLayout layout_container;
    private LayoutInflater inflater;
    /**
     * Card views built by the last setData call; the list is created on first use and cleared on
     * later calls, so it holds only the current cards.
     */
    private ArrayList<View> viewList;
    /**
     * One indicator image per card, in page order, so index i always matches pager page i.
     */
    List<View> dots = new ArrayList<>();
    /**
     * Read when a card is tapped rather than when it is built, so a listener set after setData
     * still gets clicks; while it is null, taps do nothing.
     */
    AuthorTaskClickListener authorTaskClickListener;
    private TextView textView_title;

    public AuthorTaskViewPager(Context context) {
        super(context);
        initView(context);
    }


    public AuthorTaskViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AuthorTaskViewPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor runs this, and setData depends on the inflater and the views looked up
     * here, so it must finish before any data is set.
     */
    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_author_task_view_pager, this);
        viewPager = (ViewPager) findViewById(R.id.viewPager_book_detail_task);
        layout_dots = (LinearLayout) findViewById(R.id.layout_book_detail_task_dots);
        layout_container = (LinearLayout) findViewById(R.id.container);
        textView_title = (TextView) findViewById(R.id.textView_book_detail_task_title);
    }


    /**
     * Rebuilds all pages and dots from the list; a null or empty list returns at once and leaves
     * the previous pages, dots and adapter as they were.
     */
    public void setData(List<JSONObject> list) {
        if (list == null || list.size() == 0) return;
        int length = list.size();
        if (viewList == null)
            viewList = new ArrayList<>();
        else viewList.clear();
        for (int i = 0; i < length; i++) {
            JSONObject jo = list.get(i);
            // Inflating with a null parent leaves the card detached, so the adapter can attach it
            // to the pager itself.
            View view = inflater.inflate(R.layout.list_item_book_detail_task, null);
            TextView tv_name = (TextView) view.findViewById(R.id.author_task_name);
            TextView tv_content = (TextView) view.findViewById(R.id.author_task_content);
            TextView tv_time = (TextView) view.findViewById(R.id.author_task_time);
            TextView tv_gift_count = (TextView) view.findViewById(R.id.author_gift_count);
            TextView tv_status = (TextView) view.findViewById(R.id.author_task_status);
            tv_name.setText(JsonUtil.getString(jo, "name"));
            tv_content.setText(JsonUtil.getString(jo, "content"));
            int type = JsonUtil.getInt(jo, "type");
            // The number is followed by one of two ticket labels: type 1 picks the first, and any
            // other type picks the second.
            tv_gift_count.setText(JsonUtil.getInt(jo, "number") + (type == 1 ? "张推荐票" : "张钻石票"));
            int status = JsonUtil.getInt(jo, "status2");
            // Status 1 gets the first label, white text and the bg1 shape; every other status
            // value gets the second label, orange text and the plain shape.
            tv_status.setText(status == 1 ? "未开始" : "进行中");
            tv_status.setTextColor(status == 1 ? Color.WHITE : getResources().getColor(R.color.orange_main));
            tv_status.setBackgroundResource(status == 1 ? R.drawable.shape_author_task_button_bg1 : R.drawable.shape_author_task_button_bg);
            // Both times are read as epoch milliseconds and shown as year-month-day in the
            // device's default time zone, joined by a separator word.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            tv_time.setText(sdf.format(new Date(JsonUtil.getLong(jo, "startTime"))) + " 至 " + sdf.format(new Date(JsonUtil.getLong(jo, "endTime"))));

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures each card's own JSON object, so a tap reports the id
                    // of the card that was touched.
                    if (authorTaskClickListener != null)
                        authorTaskClickListener.clickAuthorTask(JsonUtil.getInt(jo, "id"));
                }
            });
            viewList.add(view);
        }
        dots.clear();
        layout_dots.removeAllViews();
        // A single card needs no indicator, so the row is hidden. With three cards, three dots are
        // added, and only dot 0 starts enabled to match the first page.
        if (length <= 1) {
            layout_dots.setVisibility(View.GONE);
        } else {
            layout_dots.setVisibility(View.VISIBLE);
            for (int i = 0; i < length; i++) {
                ImageView img_dot = new ImageView(layout_dots.getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The horizontal gaps are 2.5dp converted to pixels, while the vertical 2 is
                // passed through as raw pixels.
                lp.setMargins(DensityUtil.dip2px(getContext(), 2.5f), 2, DensityUtil.dip2px(getContext(), 2.5f), 2);
                img_dot.setLayoutParams(lp);
                img_dot.setImageResource(R.drawable.selector_dot_book_detail);
                if (i != 0)
                    img_dot.setEnabled(false);
                dots.add(img_dot);
                layout_dots.addView(img_dot);
            }
        }
        // A new adapter is built from viewList on every call.
        ViewPagerAdapterView adapterView = new ViewPagerAdapterView(viewList);

        viewPager.setAdapter(adapterView);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Example: with three dots and position 2, dots 0 and 1 are disabled and dot 2 is
            // enabled. With one card the dots list is empty, so the loop does nothing.
            @Override
            public void onPageSelected(int position) {
                // the dot of the current page is the enabled one
                for (int i = 0; i < dots.size(); i++) {
                    if (i == position) {
                        dots.get(i).setEnabled(true);
                    } else {
                        dots.get(i).setEnabled(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setOnTaskClickListener(AuthorTaskClickListener authorTaskClickListener) {
        this.authorTaskClickListener = authorTaskClickListener;
    }

    /**
     * Receives the integer id read from the tapped task's JSON object.
     */
    public interface AuthorTaskClickListener {
        void clickAuthorTask(int task_id);
    }

}
