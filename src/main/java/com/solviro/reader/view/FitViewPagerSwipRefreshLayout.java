/*
 * Decides on each intercepted move whether the gesture is sideways. Once a move has gone further
 * sideways than both the touch slop and its own vertical travel, every later move of that gesture
 * is refused. The child then keeps the gesture and no pull-to-refresh starts. Down, up, cancel and
 * other moves still go on to SwipeRefreshLayout, so it keeps its own tracking.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Pull-to-refresh around a list that holds ViewPagers: a drag that starts sideways is left to the
 * pager and never starts a refresh.
 */
public class FitViewPagerSwipRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX;
    private float startY;
    /**
     * Latched for the rest of a gesture; reset by the next down, up or cancel.
     */
    private boolean horizontalDrag;

    public FitViewPagerSwipRefreshLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public FitViewPagerSwipRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // Example with a slop of 16 px: a move of 20 across and 5 down is sideways, while
                // 10 across and 30 down goes on to the refresh logic.
                if (dx > touchSlop && dx > dy) {
                    horizontalDrag = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                horizontalDrag = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
