/*
 * Stacks three views: the emoticon pager, which takes all remaining height, then a 20 dp dot
 * indicator, then a 40 dp tab bar. init fills all three from one group list and wires them
 * together. Swiping a page or tapping a tab runs showPage, which maps the page to its group,
 * highlights that group's tab, resizes the dots to the group's page count and marks the page's
 * place within the group. The emoticon listener set on the menu is also handed to the pager, whose
 * grids report clicks through it.
 */
package com.solviro.reader.widget.emoticon;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.solviro.reader.model.domain.EmoticonGroup;
import com.solviro.reader.util.DensityUtil;

import java.util.List;

import unnamed.EmoticonMenuTabClickListener;

/**
 * 表情菜单: the emoticon pages, a dot for each page of the group on show, and a tab for each group.
 */
public class EmoticonMenu extends EmoticonMenuBase {

    private EmoticonPagerView pagerView;
    private EmoticonIndicatorView indicatorView;
    private EmoticonScrollTabBar tabBar;

    public EmoticonMenu(Context context) {
        super(context);
        initView(context);
    }

    public EmoticonMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EmoticonMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public static EmoticonPagerView getPagerView(EmoticonMenu menu) {
        return menu.pagerView;
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        pagerView = new EmoticonPagerView(context);
        addView(pagerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        indicatorView = new EmoticonIndicatorView(context);
        addView(indicatorView, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 20)));
        tabBar = new EmoticonScrollTabBar(context);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 40)));
    }

    /**
     * Expected to run once: each further call adds every tab again and registers another page
     * change listener.
     */
    public void init(List<EmoticonGroup> groups) {
        for (EmoticonGroup group : groups) {
            tabBar.addTab(group.getIcon());
        }
        tabBar.setTabBarItemClickListener(new EmoticonMenuTabClickListener(this));
        pagerView.init(groups);
        // The indicator is first built for the largest group's page count. showPage then passes
        // each group's own count to updateIndicator.
        int maxPages = 0;
        for (int i = 0; i < groups.size(); i++) {
            maxPages = Math.max(maxPages, pagerView.getGroupPageCount(i));
        }
        indicatorView.init(maxPages);
        pagerView.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // With no groups there are no pages, and the pager's start table has a single entry, so
        // showPage is skipped.
        if (!groups.isEmpty()) {
            showPage(0);
        }
    }

    private void showPage(int page) {
        // Example: groups of 3 and 2 pages give starts {0, 3, 5}. Page 4 maps to group 1, the dots
        // are sized to 2, and dot 4 - 3 = 1 is selected.
        int group = pagerView.getGroupOfPage(page);
        tabBar.selectedTo(group);
        indicatorView.updateIndicator(pagerView.getGroupPageCount(group));
        // A group with no emoticons has zero pages, so no dot is selected for it.
        if (pagerView.getGroupPageCount(group) > 0) {
            indicatorView.selectTo(page - pagerView.getGroupStartPage(group));
        }
    }

    @Override
    public void setOnEmoticonMenuListener(EmoticonMenuListener listener) {
        // The listener is kept in the base class and also passed to the pager, where the grid
        // click handler reads it back.
        super.setOnEmoticonMenuListener(listener);
        pagerView.setItemClickListener(listener);
    }

    public EmoticonPagerView getPagerView() {
        return pagerView;
    }
}
