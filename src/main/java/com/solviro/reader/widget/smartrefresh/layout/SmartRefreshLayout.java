/*
 * Lets a downward drag, started while the content cannot scroll further up, pull a MaterialHeader
 * down from above the top. The touch handlers measure the drag from downY and pass half the
 * finger's travel to moveHeader, the one place that sets offset and moves the header and content.
 * A release at or past triggerDistance calls startRefresh, which parks the header at that distance
 * and tells the listener; a shorter release, or a cancel, sends it back to 0. Only finishRefresh
 * clears refreshing.
 */
package com.solviro.reader.widget.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.widget.smartrefresh.header.MaterialHeader;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.SimpleMultiPurposeListener;

/**
 * Pull-to-refresh around one content view. When the content is at its top, a downward drag pulls
 * a MaterialHeader into sight; letting go past the trigger distance starts a refresh, which stays
 * on until finishRefresh. The content moves with the header only when header translation is
 * enabled, and takes no touches during a refresh while that is disabled.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /**
     * An inflated MaterialHeader child if there is one, or else one created in onFinishInflate.
     */
    private MaterialHeader header;
    /**
     * The first child that is not the header. Any later children are ignored by this class.
     */
    private View content;
    private SimpleMultiPurposeListener listener;
    private boolean refreshing;
    private boolean disableContentWhenRefresh;
    private boolean enableHeaderTranslationContent = true;
    private boolean enableOverScrollBounce;
    private final int touchSlop;
    /**
     * 40dp. At offset 0 the header is translated up by this much, which puts it just out of sight.
     */
    private final int headerSize;
    /**
     * 70dp of header travel needed to start a refresh, and also where the header rests while
     * refreshing.
     */
    private final int triggerDistance;
    private float downX;
    private float downY;
    private boolean dragging;
    /**
     * The last distance passed to moveHeader. It is read on release to decide whether to refresh.
     */
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerSize = DensityUtil.dip2px(context, 40);
        triggerDistance = DensityUtil.dip2px(context, 70);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If several children are MaterialHeaders, the last one found wins.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MaterialHeader) {
                header = (MaterialHeader) child;
            } else if (content == null) {
                content = child;
            }
        }
        // The fallback header is a 40dp square centred at the top.
        if (header == null) {
            header = new MaterialHeader(getContext());
            LayoutParams params = new LayoutParams(headerSize, headerSize, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            addView(header, params);
        }
        // Hides the header and resets the content before the first layout.
        moveHeader(0);
    }

    public MaterialHeader getRefreshHeader() {
        return header;
    }

    public void setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        this.listener = listener;
    }

    public void setDisableContentWhenRefresh(boolean disable) {
        this.disableContentWhenRefresh = disable;
    }

    public void setEnableHeaderTranslationContent(boolean enable) {
        this.enableHeaderTranslationContent = enable;
    }

    /**
     * This layout never bounces past the content's ends; the flag only records the caller's wish.
     */
    public void setEnableOverScrollBounce(boolean enable) {
        this.enableOverScrollBounce = enable;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Even when no refresh is running, the header and content are still moved back to 0.
        if (refreshing) {
            refreshing = false;
            if (header != null) {
                header.onRefreshFinished();
            }
        }
        moveHeader(0);
        return this;
    }

    private void startRefresh() {
        refreshing = true;
        // Parks the header at the trigger distance: with 70 px and a 40 px header, the header's
        // translationY is 30.
        moveHeader(triggerDistance);
        if (header != null) {
            header.onRefreshStarted();
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void moveHeader(float distance) {
        offset = distance;
        if (header != null) {
            // Hidden above the top at 0; its top edge follows the pull.
            header.setTranslationY(distance - headerSize);
            // Kept INVISIBLE at 0 so that no part of it shows at rest.
            header.setVisibility(distance > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        if (content != null) {
            // With translation off, the content stays put and the header draws over it.
            content.setTranslationY(enableHeaderTranslationContent ? distance : 0);
        }
    }

    private boolean canContentScrollUp() {
        // True while the content can still scroll towards its top. A null content counts as at the
        // top.
        return content != null && content.canScrollVertically(-1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Consumes every event, so no child gets touches while a refresh runs with this option on.
        if (refreshing && disableContentWhenRefresh) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Claims the gesture only when the downward travel passes the slop and beats the
                // sideways travel: slop 8, dy 20 and dx 5 start a drag. Returning true then takes
                // the rest of the stream from the child.
                if (!refreshing && dy > touchSlop && dy > Math.abs(ev.getX() - downX) && !canContentScrollUp()) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming DOWN is what lets the later MOVE and UP events reach this method when
                // no child took the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Drags that reach this method directly, because no child took them, start here.
                // There is no sideways check on this path.
                if (!dragging && !refreshing && ev.getY() - downY > touchSlop && !canContentScrollUp()) {
                    dragging = true;
                }
                if (dragging) {
                    // Half the finger's travel, at most twice the trigger distance.
                    float distance = Math.max(0, Math.min((ev.getY() - downY) / 2, triggerDistance * 2));
                    moveHeader(distance);
                    if (header != null) {
                        // For example 50 / 70 is about 0.71; MaterialHeader clamps anything past
                        // 1.
                        header.onPulling(distance / triggerDistance);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Only UP can start a refresh, at offset 70 or more when the trigger is 70.
                    // CANCEL always sends the header back.
                    if (offset >= triggerDistance && ev.getAction() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        moveHeader(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
