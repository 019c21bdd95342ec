/*
 * Watches each gesture in onTouchEvent without consuming it. startY marks where a pull began while
 * the list sat at its top, and a pull longer than pullDistance fires the listener once. refreshing
 * stays true until onRefreshCompleteHeader, so further pulls during a load neither show the header
 * again nor call the listener.
 */
package com.solviro.reader.activity.home.mine.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.solviro.reader.util.DensityUtil;

/**
 * 聊天记录列表: pulling down at the top shows a progress header and asks the listener for older
 * messages; onRefreshCompleteHeader hides the header again.
 */
public class DropdownListView extends ListView {

    private ProgressBar headerProgress;
    private OnRefreshListenerHeader onRefreshListenerHeader;
    private boolean refreshing;
    private float startY = -1;
    private int pullDistance;

    public DropdownListView(Context context) {
        super(context);
        initHeader(context);
    }

    public DropdownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    public DropdownListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHeader(context);
    }

    private void initHeader(Context context) {
        pullDistance = DensityUtil.dip2px(context, 60);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context);
        headerProgress.setVisibility(View.GONE);
        header.addView(headerProgress);
        // The header cannot be selected and takes position 0, so it gives no item clicks and
        // adapter rows start at position 1.
        addHeaderView(header, null, false);
    }

    public void setOnRefreshListenerHead(OnRefreshListenerHeader listener) {
        this.onRefreshListenerHeader = listener;
    }

    public void onRefreshCompleteHeader() {
        refreshing = false;
        headerProgress.setVisibility(View.GONE);
    }

    private boolean isAtTop() {
        // The list is at its top when position 0, the header, is visible and its top edge is not
        // above the list's; an empty list also counts as at top.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // -1 means no pull is being tracked, so a touch that starts mid-list tracks
                // nothing yet.
                startY = isAtTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag that scrolls the list back to its top starts tracking from that point.
                if (startY < 0 && isAtTop()) {
                    startY = ev.getY();
                }
                // With startY 100 and pullDistance 180, the listener fires at the first move past
                // y 280.
                if (!refreshing && startY >= 0 && ev.getY() - startY > pullDistance) {
                    refreshing = true;
                    headerProgress.setVisibility(View.VISIBLE);
                    if (onRefreshListenerHeader != null) {
                        onRefreshListenerHeader.onRefresh();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startY = -1;
                break;
        }
        // Every event is still passed on, so normal scrolling continues during a pull.
        return super.onTouchEvent(ev);
    }

    public interface OnRefreshListenerHeader {
        void onRefresh();
    }
}
