/*
 * A ListView that turns gestures into three callbacks. A single tap calls updateListView when a
 * listener is set, a scroll gesture or a scroll-state change calls showTopBar, and a long press
 * calls longClickAutoRead. Gestures reach these methods only through the GestureDetector returned
 * by getmDetector, because onTouchEvent passes events straight to ListView.
 */
package com.solviro.reader.activity.setting.Hooked;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.solviro.reader.util.LogUtil;

public class HookedListView extends ListView implements GestureDetector.OnGestureListener,AbsListView.OnScrollListener {

    /**
     * Built with this view as its gesture listener in both constructors.
     */
    private GestureDetector gestureDetector;
    private onSimpleClickListener simpleClickListener;
    private onLongClickListener longClickListener;
    private onScrollTopListener topBarListener;

    public HookedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, this);
    }

    public HookedListView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, this);
    }

    public GestureDetector getmDetector() {
        return gestureDetector;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public boolean onDown(MotionEvent e) {
        return false;
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        // The tap callback checks for a missing listener; returning true reports the tap as
        // consumed.
        if (simpleClickListener != null ){
            LogUtil.logi("Hooked","dianjile");
            simpleClickListener.updateListView();
        }
        return true;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // There is no null check here or in onLongPress or onScrollStateChanged, so the scroll-top
        // and long-click listeners must be set before any events reach these methods.
        topBarListener.showTopBar();
        return true;
    }

    public void onLongPress(MotionEvent e) {
        longClickListener.longClickAutoRead();
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings are not consumed and trigger no callback.
        return false;
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        topBarListener.showTopBar();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0) {
            View first = getChildAt(0);
            if (first != null) {
                int top = first.getTop();
                if (top == 0) {
                }
            }
        }
    }

    public void setOnSimpleClickListener(onSimpleClickListener simpleClickListener) {
        this.simpleClickListener = simpleClickListener;
    }

    public void setonLongClickListener(onLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setOnScrollTopListener(onScrollTopListener topBarListener) {
        this.topBarListener = topBarListener;
    }

    public interface onSimpleClickListener {
        public void updateListView();
    }

    public interface onLongClickListener {
        public void longClickAutoRead();
    }
    public interface onScrollTopListener {
        public void showTopBar();
    }
}
