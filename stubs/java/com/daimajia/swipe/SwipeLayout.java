/*
 * Stand-in for AndroidSwipeLayout's com.daimajia.swipe.SwipeLayout (the library is not served).
 * Written from the app's callers: a row whose last child (the surface) slides left under the finger
 * to uncover the first child (the bottom view, laid at the right edge, which stays in place:
 * LayDown). Let go past half way it opens, else it closes. A tap on an open row closes it when
 * click-to-close is on; a tap on a closed row is an item click of the list holding it.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * Drags only from the right edge, with the bottom view laid down. The library's other drag edges
 * and its swipe listeners are absent.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Has only LayDown; the library also has PullOut, which is its default when no show mode is
     * set.
     */
    public enum ShowMode {
        LayDown
    }

    private final ViewDragHelper dragHelper;
    private final int touchSlop;
    private ShowMode showMode = ShowMode.LayDown;
    private boolean clickToClose;
    private boolean open;
    private float downX;
    private float downY;
    private boolean moved;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == getSurfaceView() && getBottomView() != null;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(-getBottomView().getWidth(), Math.min(0, left));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getBottomView() != null ? getBottomView().getWidth() : 0;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                int width = getBottomView().getWidth();
                open = xvel < 0 || (xvel == 0 && -releasedChild.getLeft() > width / 2);
                dragHelper.settleCapturedViewAt(open ? -width : 0, releasedChild.getTop());
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }
        });
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        requestLayout();
    }

    public void setClickToClose(boolean clickToClose) {
        this.clickToClose = clickToClose;
    }

    /** Closes the row, sliding the surface back when smooth, at once otherwise. */
    public void close(boolean smooth) {
        open = false;
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        if (smooth && dragHelper.smoothSlideViewTo(surface, 0, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            dragHelper.abort();
            requestLayout();
        }
    }

    private View getSurfaceView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private View getBottomView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        View surface = getSurfaceView();
        if (bottomView == null || showMode != ShowMode.LayDown) {
            return;
        }
        int width = right - left;
        bottomView.layout(width - bottomView.getMeasuredWidth(), bottomView.getTop(), width, bottomView.getBottom());
        int offset = open ? -bottomView.getMeasuredWidth() : 0;
        surface.layout(offset, surface.getTop(), offset + surface.getMeasuredWidth(), surface.getBottom());
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                    moved = true;
                }
                if (dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    if (open) {
                        if (clickToClose) {
                            close(true);
                        }
                    } else {
                        performItemClick();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Reports a tap as a click on the list item that holds this row. */
    private void performItemClick() {
        View item = this;
        ViewParent parent = getParent();
        while (parent instanceof View && !(parent instanceof AdapterView)) {
            item = (View) parent;
            parent = parent.getParent();
        }
        if (parent instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) parent;
            int position = list.getPositionForView(item);
            if (position != AdapterView.INVALID_POSITION) {
                list.performItemClick(item, position, list.getItemIdAtPosition(position));
            }
        }
    }
}
