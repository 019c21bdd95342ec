package com.solviro.reader.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 旧版的顶部轮播广告条: the same turning picture pager as BookViewPager.
 */
public class AdvertiseViewPager extends BookViewPager {

    public AdvertiseViewPager(Context context) {
        super(context);
    }

    public AdvertiseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
