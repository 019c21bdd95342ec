/*
 * A ScrollView with no added behaviour: each of its three constructors passes its arguments
 * straight to the matching ScrollView constructor, so it scrolls and lays out like its base class.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling body of the user and author home pages.
 */
public class FitObservableScrollView extends ScrollView {

    public FitObservableScrollView(Context context) {
        super(context);
    }

    public FitObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
