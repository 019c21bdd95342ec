package com.solviro.reader.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The author home page's pager of the author's other books; it works like OneBookViewPager.
 */
public class AuthorHomeViewPager extends OneBookViewPager {

    public AuthorHomeViewPager(Context context) {
        super(context);
    }

    public AuthorHomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthorHomeViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
