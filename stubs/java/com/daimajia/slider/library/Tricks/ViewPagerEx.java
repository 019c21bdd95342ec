/*
 * Stand-in for AndroidImageSlider's com.daimajia.slider.library.Tricks.ViewPagerEx (the app used a
 * modified build of that library, which is not served): the pager SliderLayout shows its slides in,
 * and the page listener type the app implements.
 */
package com.daimajia.slider.library.Tricks;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ViewPagerEx extends ViewPager {

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public ViewPagerEx(Context context) {
        super(context);
    }

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
