/*
 * Drawer layout that rewrites both incoming measure specs to EXACTLY before DrawerLayout measures,
 * keeping each size but dropping the mode.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * 阅读页的章节目录抽屉。DrawerLayout要求EXACTLY测量，放在自适应高度的父布局中时按给定大小测量
 */
public class ChapterDrawerLayout extends DrawerLayout {

    public ChapterDrawerLayout(Context context) {
        super(context);
    }

    public ChapterDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChapterDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A width spec of AT_MOST 1080 becomes EXACTLY 1080, so the drawer fills the space offered
        // rather than its content's width; an UNSPECIFIED spec keeps whatever size it carries.
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.EXACTLY);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightMeasureSpec), View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
