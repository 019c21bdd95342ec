/*
 * Draws a rounded bar along the bottom edge of this view, placed by the tab bounds that
 * onPositionDataProvide hands in. On each onPageScrolled it picks the title or text bounds by
 * mode, blends the left and right edges of the current and next tab by the scroll fraction into
 * lineRect, and invalidates so that onDraw paints that rectangle. The paint colour cycles through
 * the colours list by page. lineRect stays empty until bounds have arrived and a scroll event has
 * placed it.
 */
package com.solviro.reader.widget.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A rounded line at the bottom of the tabs that slides from one tab to the next as the pager
 * scrolls. Mode MODE_MATCH_EDGE makes it as wide as the tab, MODE_WRAP_CONTENT as wide as the
 * tab's text.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    /**
     * Any value other than MODE_WRAP_CONTENT uses the full title bounds.
     */
    private int mode = MODE_MATCH_EDGE;
    /**
     * Thickness in pixels, 3dp from the constructor, measured up from the view's bottom edge.
     */
    private float lineHeight;
    /**
     * Starts at 0, which gives square corners.
     */
    private float roundRadius;
    /**
     * While this is empty, the paint keeps whatever colour it already has.
     */
    private List<Integer> colors = new ArrayList<Integer>();
    /**
     * Both lists are indexed by tab position and replaced wholesale by onPositionDataProvide.
     */
    private List<Rect> titleBounds = new ArrayList<Rect>();
    private List<Rect> contentBounds = new ArrayList<Rect>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = DensityUtil.dip2px(context, 3);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The new colours take effect at the next onPageScrolled, which is the only place the colour
     * is applied.
     */
    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        List<Rect> bounds = mode == MODE_WRAP_CONTENT ? contentBounds : titleBounds;
        if (bounds.isEmpty() || position < 0) {
            return;
        }
        // Clamping keeps the last tab in range: with 3 tabs and position 2, next is index min(3,
        // 2) = 2, the same rect, so the line stays on that tab.
        Rect current = bounds.get(Math.min(position, bounds.size() - 1));
        Rect next = bounds.get(Math.min(position + 1, bounds.size() - 1));
        if (!colors.isEmpty()) {
            // Colour follows the page modulo the list size: with 2 colours, page 3 uses colors[1].
            paint.setColor(colors.get(position % colors.size()));
        }
        // Linear blend: current.left 0, next.left 100 and offset 0.25 give left 25; right is
        // blended the same way.
        lineRect.left = current.left + (next.left - current.left) * positionOffset;
        lineRect.right = current.right + (next.right - current.right) * positionOffset;
        // Uses the current height on every call, so the bar stays at the bottom after a resize
        // once the next scroll event arrives.
        lineRect.bottom = getHeight();
        lineRect.top = getHeight() - lineHeight;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds, List<Rect> contentBounds) {
        this.titleBounds = titleBounds;
        this.contentBounds = contentBounds;
    }
}
