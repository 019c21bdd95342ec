package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Tab bar: exactly one direct child is selected; a click selects that tab, then reports it.
 */
public class TabView extends ItemsView {

    private int tabSelected;

    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setTabSelected(tabSelected);
    }

    public void setTabSelected(int index) {
        tabSelected = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    public int getTabSelected() {
        return tabSelected;
    }

    @Override
    public void onClick(View v) {
        setTabSelected(indexOfChild(v));
        super.onClick(v);
    }
}
