/*
 * Each time the navigator is attached to its holder, it rebuilds its whole view tree from the
 * adapter, so the adapter must be set before that. A FrameLayout inside the scroller holds the row
 * of title views, with the adapter's indicator added after them. After each layout, the titles'
 * full bounds and text bounds are handed to the indicator. Pager callbacks then drive the
 * indicator, the title colours and the scroll position, and selectedIndex is kept across rebuilds
 * and layouts.
 */
package com.solviro.reader.widget.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab titles in a horizontal scroller with the adapter's indicator under them. The
 * selected title is scrolled into the middle. With skim-over on, titles change colour
 * continuously as the pager scrolls past them; with it off, only when a page is selected.
 */
public class CommonNavigator extends FrameLayout {

    private CommonNavigatorAdapter adapter;
    /**
     * Off by default, so titles only change on selection.
     */
    private boolean skimOver;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private final List<IPagerTitleView> titles = new ArrayList<IPagerTitleView>();
    /**
     * Starts at 0. It is reapplied when the views are rebuilt and sent to the indicator on each
     * idle layout.
     */
    private int selectedIndex;
    /**
     * Last state reported by the pager. Layout only resets the indicator while idle, so a swipe in
     * progress is not snapped back.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setSkimOver(boolean skimOver) {
        this.skimOver = skimOver;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Builds the titles and the indicator once the navigator sits in its MagicIndicator.
     */
    public void onAttachToMagicIndicator() {
        // Clears the previous views and titles, so a second call replaces them instead of adding
        // to them.
        removeAllViews();
        titles.clear();
        scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        FrameLayout content = new FrameLayout(getContext());
        titleContainer = new LinearLayout(getContext());
        content.addView(titleContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Reset so that, without an adapter or indicator, onLayout skips the indicator work.
        indicator = null;
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                IPagerTitleView title = adapter.getTitleView(getContext(), i);
                titles.add(title);
                titleContainer.addView((View) title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            indicator = adapter.getIndicator(getContext());
            if (indicator != null) {
                content.addView((View) indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        scrollView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Applies the kept selection to the newly built titles.
        selectTitles(selectedIndex);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicator == null || titleContainer == null) {
            return;
        }
        List<Rect> titleBounds = new ArrayList<Rect>();
        List<Rect> contentBounds = new ArrayList<Rect>();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View title = titleContainer.getChildAt(i);
            Rect bounds = new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getBottom());
            titleBounds.add(bounds);
            Rect contentRect = new Rect(bounds);
            if (title instanceof TextView) {
                TextView textView = (TextView) title;
                // For a TextView the content rectangle is narrowed to the measured text width,
                // centred in the title. Example: a title spanning 0-200 with text 80 wide gives
                // content 60-140. Other views keep their full bounds.
                int textWidth = (int) textView.getPaint().measureText(textView.getText().toString());
                contentRect.left = bounds.left + (bounds.width() - textWidth) / 2;
                contentRect.right = contentRect.left + textWidth;
            }
            contentBounds.add(contentRect);
        }
        // Both lists follow title order, with one entry per child of the title row.
        indicator.onPositionDataProvide(titleBounds, contentBounds);
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            indicator.onPageSelected(selectedIndex);
            indicator.onPageScrolled(selectedIndex, 0, 0);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (!skimOver || titles.isEmpty()) {
            return;
        }
        // Example at position 2 with offset 0.3: title 2 gets onLeave(0.3), title 3 gets
        // onEnter(0.3), and every other title gets onLeave(1.0).
        int count = titles.size();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                titles.get(i).onLeave(i, count, positionOffset, true);
            } else if (i == position + 1) {
                titles.get(i).onEnter(i, count, positionOffset, true);
            } else {
                titles.get(i).onLeave(i, count, 1.0f, true);
            }
        }
    }

    public void onPageSelected(int position) {
        selectTitles(position);
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        // Centres the chosen title. Example: with a scroller 1000 wide and a title at left 1500
        // that is 200 wide, the target is 1500 - (1000 - 200) / 2 = 1100.
        if (position >= 0 && position < titles.size() && scrollView != null) {
            View title = (View) titles.get(position);
            scrollView.smoothScrollTo(title.getLeft() - (scrollView.getWidth() - title.getWidth()) / 2, 0);
        }
    }

    public void onPageScrollStateChanged(int state) {
        // Stored for onLayout, which only repositions the indicator while the pager is idle.
        scrollState = state;
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    private void selectTitles(int position) {
        // Stored even when out of range; in that case every title is deselected.
        selectedIndex = position;
        int count = titles.size();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                titles.get(i).onSelected(i, count);
            } else {
                titles.get(i).onDeselected(i, count);
            }
        }
    }
}
