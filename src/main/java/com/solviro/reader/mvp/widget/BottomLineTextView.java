/*
 * Draws the text as a normal TextView does, then a filled 2 dp strip along the bottom edge in the
 * colour last passed to setBottomLineColor. Every constructor runs initView, so the strip height
 * is always converted to pixels for the current screen density. The strip is drawn inside the
 * view's bounds, over whatever the text leaves there.
 */
package com.solviro.reader.mvp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solviro.reader.util.DensityUtil;

/**
 * Filter option text with a line under it; the line's colour marks the chosen option.
 */
public class BottomLineTextView extends TextView {

    private final Paint linePaint = new Paint();
    /**
     * Height in pixels, converted from 2 dp by DensityUtil.
     */
    private int lineHeight;

    public BottomLineTextView(Context context) {
        super(context);
        initView(context);
    }

    public BottomLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BottomLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        lineHeight = DensityUtil.dip2px(context, 2);
        // Transparent until a colour is set.
        linePaint.setColor(0);
    }

    public void setBottomLineColor(int color) {
        linePaint.setColor(color);
        // Redraws the view so the new colour shows at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the text, so it covers the bottom lineHeight pixels across the full width.
        canvas.drawRect(0, getHeight() - lineHeight, getWidth(), getHeight(), linePaint);
    }
}
