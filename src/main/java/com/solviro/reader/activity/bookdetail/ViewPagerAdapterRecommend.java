/*
 * Backs a fragment pager with the given list: page i is fragments.get(i), the page count follows
 * the list's size, and a null list gives no pages.
 */
package com.solviro.reader.activity.bookdetail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment of the list, in list order.
 */
public class ViewPagerAdapterRecommend extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public ViewPagerAdapterRecommend(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
