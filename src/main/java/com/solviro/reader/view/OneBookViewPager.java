/*
 * Shows a swipeable strip of book cards, each with a cover, name, introduction, category tag and
 * completion label, plus page-indicator dots below. Each constructor inflates one fixed layout and
 * looks up the pager, dot row and title view. setData builds one card per JSON object, rebuilds
 * the dots and installs a ViewPagerAdapterView. A tap on a card passes the book id to the listener
 * given to setOnBookClickListener, and a page change moves the enabled state to the matching dot.
 */
package com.solviro.reader.view;

import android.content.Context;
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
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OneBookViewPager extends LinearLayout {

    private ViewPager viewPager;
    private LinearLayout layout_dots;
    private LinearLayout layout_container;
    private LayoutInflater inflater;
    /**
     * Card views from the last setData call; the list is cleared on each new call, so it holds
     * only the current cards.
     */
    private ArrayList<View> viewList;
    /**
     * One indicator per card in page order; index i matches pager page i.
     */
    List<View> dots = new ArrayList<>();
    /**
     * Read at tap time, so setting it before or after setData both work; while it is null, taps
     * are ignored.
     */
    OnBookClickListener onBookClickListener;
    private TextView textView_title;

    public OneBookViewPager(Context context) {
        super(context);
        initView(context);
    }

    public void setOnBookClickListener(OnBookClickListener onBookClickListener) {
        this.onBookClickListener = onBookClickListener;
    }

    public OneBookViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OneBookViewPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor runs this, and setData relies on the inflater and the views found here.
     */
    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_one_book_view_pager, this);
        viewPager = (ViewPager) findViewById(R.id.viewPager_book_detail_other);
        layout_dots = (LinearLayout) findViewById(R.id.layout_book_detail_other_dots);
        layout_container = (LinearLayout) findViewById(R.id.container);
        textView_title = (TextView) findViewById(R.id.textView_book_detail_other_title);
    }


    /**
     * The only place the title view is written; the null check covers a layout in which that id is
     * not found.
     */
    public void setTitle(String title) {
        if (textView_title != null)
            textView_title.setText(title);
    }

    /**
     * A null or empty list returns at once and leaves the earlier pages and dots showing; any
     * other list replaces all of them.
     */
    public void setData(List<JSONObject> list) {
        if (list == null || list.size() == 0) return;
        int length = list.size();
        if (viewList == null)
            viewList = new ArrayList<>();
        else viewList.clear();
        for (int i = 0; i < length; i++) {
            JSONObject jo = list.get(i);
            // A null parent keeps the card detached, so the adapter can attach it to the pager.
            View view = inflater.inflate(R.layout.list_item_book_detail_other, null);
            ImageView img_book = (ImageView) view.findViewById(R.id.book_img);
            TextView tv_bookName = (TextView) view.findViewById(R.id.book_name);
            TextView tv_ntroduce = (TextView) view.findViewById(R.id.introduce);
            TextView tv_sort = (TextView) view.findViewById(R.id.sort);
            TextView tv_finished = (TextView) view.findViewById(R.id.finished);
            // A non-empty icon path that does not start with http is treated as relative and gets
            // a fixed base URL in front; full URLs are used as given.
            String icon = JsonUtil.getString(jo, "iconUrlSmall");
            if (StringUtil.strNotNull(icon) && !icon.startsWith("http"))
                icon = "http://b.covers.example" + icon;

            // When the application's image setting is off, the placeholder cover is set and no
            // image load starts.
            if (ReaderApplication.getInstance().showImage()) {
                ImageLoader.getInstance().displayImage(icon, img_book, ImageLoaderOptUtils.getBookCoverOpt());
            } else {
                img_book.setImageResource(R.drawable.default_cover);
            }
            tv_bookName.setText(JsonUtil.getString(jo, "name"));
            tv_ntroduce.setText(JsonUtil.getString(jo, "introduce"));
            String sort = JsonUtil.getString(jo, "sort");
            // The category tag is shown only for a non-empty sort string; otherwise it is set to
            // GONE so it takes no space.
            if (StringUtil.strNotNull(sort)) {
                tv_sort.setVisibility(View.VISIBLE);
                tv_sort.setText(sort);
            } else {
                tv_sort.setVisibility(View.GONE);
            }

            // finished equal to 1 picks the completed label, and any other value picks the ongoing
            // one; the label is always made visible.
            tv_finished.setText(JsonUtil.getInt(jo, "finished") == 1 ? "已完结" : "连载中");
            tv_finished.setVisibility(View.VISIBLE);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures each card's own JSON object, so the id reported is
                    // that of the tapped book.
                    if (onBookClickListener != null)
                        onBookClickListener.clickBook(JsonUtil.getInt(jo, "id"));
                }
            });
            viewList.add(view);
        }
        dots.clear();
        layout_dots.removeAllViews();
        // A single book hides the dot row. With four books, four dots are added and only dot 0
        // starts enabled, matching page 0.
        if (length <= 1) {
            layout_dots.setVisibility(View.GONE);
        } else {
            layout_dots.setVisibility(View.VISIBLE);
            for (int i = 0; i < length; i++) {
                ImageView img_dot = new ImageView(layout_dots.getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The horizontal margins are 2.5dp converted to pixels; the vertical 2 is used as
                // raw pixels.
                lp.setMargins(DensityUtil.dip2px(getContext(), 2.5f), 2, DensityUtil.dip2px(getContext(), 2.5f), 2);
                img_dot.setLayoutParams(lp);
                img_dot.setImageResource(R.drawable.selector_dot_book_detail);
                if (i != 0)
                    img_dot.setEnabled(false);
                dots.add(img_dot);
                layout_dots.addView(img_dot);
            }
        }
        // A new adapter wraps the freshly built viewList on every call.
        ViewPagerAdapterView adapterView = new ViewPagerAdapterView(viewList);

        viewPager.setAdapter(adapterView);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Example: with four dots and position 1, only dot 1 ends up enabled. With a single
            // book, dots is empty and nothing changes.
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

    /**
     * Receives the integer id read from the tapped book's JSON object.
     */
    public interface OnBookClickListener {
        void clickBook(int book_id);
    }
}
