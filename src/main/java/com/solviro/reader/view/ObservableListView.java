/*
 * Computes the scroll distance on every scroll callback. It records the heights of the rows now on
 * screen, then adds the heights and dividers of all rows above the first visible one plus how far
 * that row has moved past the top. The public setOnScrollListener is an overload that takes the
 * distance listener. The constructors register the view itself as the platform scroll listener.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that reports how far its content has scrolled, in pixels from the top of the first row.
 */
public class ObservableListView extends ListView implements AbsListView.OnScrollListener {

    private OnScrollChangedListener onScrollChangedListener;
    // Heights of the rows seen so far, by position, to add up the rows above the first visible one.
    private final SparseIntArray rowHeights = new SparseIntArray();

    public ObservableListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public ObservableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnScrollListener(this);
    }

    public void setOnScrollListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Nothing is reported without a listener or while no row is on screen.
        if (onScrollChangedListener == null || getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            rowHeights.put(firstVisibleItem + i, getChildAt(i).getHeight());
        }
        int top = 0;
        for (int i = 0; i < firstVisibleItem; i++) {
            // A row that has never been on screen adds only the divider, since SparseIntArray.get
            // gives 0 for it.
            top += rowHeights.get(i) + getDividerHeight();
        }
        View first = getChildAt(0);
        // Example: rows of 100 px and dividers of 2 px, with first visible row 3 whose top is at
        // -40, give 3 × 102 + 40 = 346.
        top -= first.getTop();
        onScrollChangedListener.onScrollChanged(this, top);
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(ObservableListView view, int top);
    }
}
