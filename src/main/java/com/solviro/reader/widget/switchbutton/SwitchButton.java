/*
 * Draws the switch itself in place of CompoundButton's button drawable. onMeasure asks for 50dp by
 * 30dp unless the parent dictates otherwise, and onDraw paints a pill-shaped track inside the
 * padding, in the checked or unchecked colour, with a white circular thumb at one end. Clicks
 * toggle the checked state through CompoundButton. setCheckedImmediatelyNoEvent uses the stored
 * listener to detach it and put it back around setChecked.
 */
package com.solviro.reader.widget.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.solviro.reader.util.DensityUtil;

/**
 * On/off switch: a rounded track with a round thumb at its right end when checked and at its left
 * end when not. A tap toggles it.
 */
public class SwitchButton extends CompoundButton {

    private static final int CHECKED_COLOR = 0xFFFF8A00;
    private static final int UNCHECKED_COLOR = 0xFFCCCCCC;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();
    /**
     * Copy of the listener kept here so setCheckedImmediatelyNoEvent can restore it after
     * detaching it.
     */
    private OnCheckedChangeListener onCheckedChangeListener;

    public SwitchButton(Context context) {
        super(context);
        initView();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setClickable(true);
        // Removing the default check drawable leaves only the shapes drawn in onDraw.
        setButtonDrawable(null);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * Sets the state without telling the OnCheckedChangeListener.
     */
    public void setCheckedImmediatelyNoEvent(boolean checked) {
        // The order matters: detach the listener, change the state, then restore it, so the change
        // raises no callback.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize uses 50dp for wrap_content, limited by the space available; an exact spec
        // overrides it.
        int width = resolveSize(DensityUtil.dip2px(getContext(), 50), widthMeasureSpec);
        int height = resolveSize(DensityUtil.dip2px(getContext(), 30), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The gap between the thumb and the track edge.
        float padding = DensityUtil.dip2px(getContext(), 2);
        trackRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Half the track height, so the ends are full semicircles. For example, a 30 px tall track
        // gives radius 15 and a thumb radius of 15 minus 2dp.
        float radius = trackRect.height() / 2;
        paint.setColor(isChecked() ? CHECKED_COLOR : UNCHECKED_COLOR);
        canvas.drawRoundRect(trackRect, radius, radius, paint);
        float thumbRadius = radius - padding;
        // The thumb centre sits one radius in from the end, inside the round cap: on a track from
        // 0 to 50 with radius 15, cx is 35 when checked and 15 when not.
        float cx = isChecked() ? trackRect.right - radius : trackRect.left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, trackRect.centerY(), thumbRadius, paint);
    }
}
