/*
 * A centred, single-line TextView tab that shows selectedColor after onSelected and normalColor
 * after onDeselected, and does nothing on the scroll-progress calls, which subclasses can override
 * to blend the two colours.
 */
package com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A text tab in the selected colour while its page is selected, else in the normal colour.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {

    /**
     * Both colours are 0 until set. They are protected so that subclasses can read them while
     * blending.
     */
    protected int selectedColor;
    protected int normalColor;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    /**
     * Left and right padding, in dp.
     */
    public void setLRPaddingDP(int padding) {
        // dp is converted to pixels first. Top and bottom padding are forced to 0, replacing any
        // vertical padding.
        int px = DensityUtil.dip2px(getContext(), padding);
        setPadding(px, 0, px, 0);
    }

    public void setTextSizeDP(int size) {
        // The text is sized in dp rather than sp, so the user's font scale does not change it.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
