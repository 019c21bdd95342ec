package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that does not scroll: it is as tall as all its rows, for use inside a scrolling list.
 */
public class DisScrollGridView extends GridView {

    public DisScrollGridView(Context context) {
        super(context);
    }

    public DisScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisScrollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
