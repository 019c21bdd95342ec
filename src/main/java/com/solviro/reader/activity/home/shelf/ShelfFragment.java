/*
 * Builds the shelf screen as a tabbed ViewPager. The first tab is always a ShelfFragmentGrid. A
 * second, discount tab is added only when Constants.SITE_TYPE is HEI_YAN or RUO_CHU, and
 * hasDiscountTab records whether that happened. The titles and fragments are kept in two parallel
 * lists, so the index of each title matches the index of its page. A MagicIndicator built from the
 * same titles is bound to the pager so that tab taps and swipes stay in sync.
 */
package com.solviro.reader.activity.home.shelf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.ViewPagerAdapterRecommend;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.lottery.discount.BoughtDiscountFragment;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.Constants;
import com.solviro.reader.widget.magicindicator.MagicIndicator;
import com.solviro.reader.widget.magicindicator.ViewPagerHelper;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.ArrayList;
import java.util.List;

import unnamed.ShelfTabAdapter;

public class ShelfFragment extends BaseFragment {

    private ViewPager viewPager;
    private View rootView;
    private boolean hasDiscountTab;

    public boolean isHasDiscountTab() {
        return hasDiscountTab;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shelf_holder, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager_shelf);
        View toolbar = rootView.findViewById(R.id.toolbar);
        setToolBarHeight(rootView,toolbar);
        List<String> pageTitles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        // Reset on every onCreateView, so the flag always matches the tabs of the current view.
        hasDiscountTab =false;
        pageTitles.add("书架");
        fragments.add(new ShelfFragmentGrid());

        // The title and the fragment are appended together to keep the two lists the same length.
        if (Constants.SITE_TYPE == EnumSiteType.HEI_YAN || Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
            pageTitles.add("套餐");
            fragments.add(new BoughtDiscountFragment());
            hasDiscountTab =true;
        }
        ViewPagerAdapterRecommend pagerAdapter = new ViewPagerAdapterRecommend(this.getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, so every tab's fragment stays alive while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        MagicIndicator magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator_shelf);

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        ShelfTabAdapter shelfTabAdapter = new ShelfTabAdapter(this,pageTitles);
        commonNavigator.setAdapter(shelfTabAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Binding makes tab taps move the pager and pager swipes move the tab highlight.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        return rootView;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
