/*
 * A RecyclerView that creates its own GestureDetector, with itself as the gesture listener, and
 * turns gestures into listener callbacks. A single tap calls updateListView, a long press calls
 * longClickAutoRead, and scrolls and flings call showTopBar. It also implements
 * AbsListView.OnScrollListener, whose scroll-state change also calls showTopBar. Nothing in this
 * class passes touch events to the detector; getmDetector hands the detector out so the owner can
 * feed it MotionEvents. The long-click and scroll-top listeners are called without null checks, so
 * both must be set before gestures arrive.
 */
package com.solviro.reader.activity.setting.Hooked;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

public class HookedRecyclerView extends RecyclerView implements GestureDetector.OnGestureListener,
        AbsListView.OnScrollListener {

    /**
     * Every constructor creates the detector, so it exists however the view is built.
     */
    private GestureDetector gestureDetector;
    private onLongClickListener longClickListener;
    private onScrollTopListener scrollTopListener;
    private onSimpleClickListener simpleClickListener;

    public interface onSimpleClickListener {
        void updateListView();
    }

    public interface onLongClickListener {
        void longClickAutoRead();
    }

    public interface onScrollTopListener {
        void showTopBar();
    }

    public HookedRecyclerView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, this);
    }

    public HookedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, this);
    }

    public HookedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, this);
    }

    /**
     * This getter is the only route by which touch events can reach the gesture callbacks below.
     */
    public GestureDetector getmDetector() {
        return gestureDetector;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        // Of the gesture callbacks, only this one allows its listener to be missing.
        if (simpleClickListener != null) {
            simpleClickListener.updateListView();
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        scrollTopListener.showTopBar();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        longClickListener.longClickAutoRead();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        scrollTopListener.showTopBar();
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        scrollTopListener.showTopBar();

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0) {
            View firstVisibleView = getChildAt(0);
            if (firstVisibleView != null && firstVisibleView.getTop() == 0) {
            }
        }
    }

    public void setOnSimpleClickListener(onSimpleClickListener listener) {
        this.simpleClickListener = listener;
    }

    public void setonLongClickListener(onLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setOnScrollTopListener(onScrollTopListener listener) {
        this.scrollTopListener = listener;
    }
}
