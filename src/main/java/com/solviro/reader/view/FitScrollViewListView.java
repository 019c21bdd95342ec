package com.solviro.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView inside a ScrollView: it is as tall as all its rows and leaves scrolling to the ScrollView.
 */
public class FitScrollViewListView extends ListView {

    public FitScrollViewListView(Context context) {
        super(context);
    }

    public FitScrollViewListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitScrollViewListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
