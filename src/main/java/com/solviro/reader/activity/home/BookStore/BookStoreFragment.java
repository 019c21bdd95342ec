/*
 * Builds the book-store screen. It shows a ViewPager with a recommend page, a limited-free page
 * and a rank page, plus a fourth hooked page when Constants.SITE_TYPE is HEI_YAN, and binds a
 * MagicIndicator tab strip to it. onCreateView inflates the layout, sizes the status-bar strip and
 * wires the toolbar search and library buttons. It then fills parallel title and fragment lists
 * and opens the page given by the "storeIndex" argument. The pager field is set only in
 * onCreateView, so getViewPager and viewPagerOf return null before it runs.
 */
package com.solviro.reader.activity.home.BookStore;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.ViewPagerAdapterRecommend;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.home.free.LimitFreeFragment;
import com.solviro.reader.activity.home.rank.RankFragment;
import com.solviro.reader.activity.home.recommend.RecommendFragment;
import com.solviro.reader.activity.setting.Hooked.HookedFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.Constants;
import com.solviro.reader.widget.magicindicator.MagicIndicator;
import com.solviro.reader.widget.magicindicator.ViewPagerHelper;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.ArrayList;
import java.util.List;

import unnamed.BookStoreLibraryClickListener;
import unnamed.BookStoreSortClickListener;
import unnamed.BookStoreTabAdapter;

public class BookStoreFragment extends BaseFragment {
    View rootView;
    private ViewPager viewPager;

    public BookStoreFragment() {
    }

    /**
     * Static accessor that returns the same pager as getViewPager, which is null until
     * onCreateView has run.
     */
    public static ViewPager viewPagerOf(BookStoreFragment fragment) {
        return fragment.viewPager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_book_store, container, false);

        View my_title_bar = rootView.findViewById(R.id.toolbar);
        View status_bg = rootView.findViewById(R.id.status_bg);
        // On KitKat and later, the status_bg view takes the status bar's height so the content
        // below it starts under the system bar. On older releases its inflated height is kept.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            status_bg.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ReaderApplication.getInstance().getStatusBarHeight()));
        }

        // The toolbar may not be in the layout, so the button listeners are attached only when it
        // is found.
        if (null != my_title_bar) {
            my_title_bar.findViewById(R.id.btn_toolbar_search).setOnClickListener(new BookStoreSortClickListener(this));
            my_title_bar.findViewById(R.id.btn_toolbar_library).setOnClickListener(new BookStoreLibraryClickListener(this));
        }

        SpannableString spanString = new SpannableString("限免·");
        TextAppearanceSpan span = new TextAppearanceSpan(getContext(), R.style.style_free);
        // The span runs from index 2 to the end of a three-character string, so only the last
        // character gets the style_free appearance.
        spanString.setSpan(span, 2, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Titles must keep the same order and count as fragmentTab, because the tab strip and the
        // pager are matched by index.
        final List<String> mTitles = new ArrayList<>();
        mTitles.add("推荐");
        mTitles.add("限免");
        mTitles.add("排行");

        viewPager = (ViewPager) rootView
                .findViewById(R.id.viewPager_book_store);
        List<Fragment> fragmentTab = new ArrayList<Fragment>();
        RecommendFragment recommendFragment = new RecommendFragment();
        LimitFreeFragment limitFreeFragment = new LimitFreeFragment();
        RankFragment rankFragment = new RankFragment();
        // Both branches add the same first three pages. The HEI_YAN site also gets a fourth page
        // and a matching fourth title, so both lists are four long.
        if (Constants.SITE_TYPE == EnumSiteType.HEI_YAN) {
            HookedFragment hookedFragment = new HookedFragment();
            fragmentTab.add(recommendFragment);
            fragmentTab.add(limitFreeFragment);
            fragmentTab.add(rankFragment);
            fragmentTab.add(hookedFragment);
            mTitles.add("对话小说");
        } else {
            fragmentTab.add(recommendFragment);
            fragmentTab.add(limitFreeFragment);
            fragmentTab.add(rankFragment);
        }

        ViewPagerAdapterRecommend viewPagerAdapter = new ViewPagerAdapterRecommend(
                getChildFragmentManager(), fragmentTab);
        viewPager.setAdapter(viewPagerAdapter);
        // Setting the limit to the page count keeps every page alive. With four pages, a limit of
        // four means no page is destroyed when the user swipes away from it.
        viewPager.setOffscreenPageLimit(fragmentTab.size());

        final MagicIndicator magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator_book_store);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new BookStoreTabAdapter(this, mTitles));
        magicIndicator.setNavigator(commonNavigator);
        // Binding passes the pager's scroll and selection events to the indicator, so the
        // highlighted tab follows the page.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // getInt returns 0 when the key is absent, so by default the store opens on the first
        // page.
        int storeIndex = getArguments().getInt("storeIndex");
        // Passing false jumps to the page without the scroll animation.
        viewPager.setCurrentItem(storeIndex, false);

        // The indicator is told about the selection only for an index past the first page and
        // inside the adapter's count. For example, storeIndex 2 with three pages selects the third
        // tab, while 5 is not passed on.
        if (storeIndex > 0 && storeIndex < viewPagerAdapter.getCount()) {
            magicIndicator.onPageSelected(storeIndex);
        }

        return rootView;

    }

    @Override
    public void setToolBarHeight(View my_title_bar, View status_bg) {
        // The strip's height becomes the status bar height plus the toolbar_height_search
        // dimension, and its top padding is the status bar height so its content sits below the
        // system bar. For a 24px status bar and a 48px toolbar, the strip is 72px tall with 24px
        // of top padding.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            if (my_title_bar != null && status_bg != null) {
                my_title_bar.setFitsSystemWindows(false);
                int statusBarH = ReaderApplication.getInstance().getStatusBarHeight();
                status_bg.setPadding(0, statusBarH, 0, 0);
                int height = (int) getResources().getDimension(R.dimen.toolbar_height_search);
                // The LayoutParams class is picked from the title bar's own class. A title bar of
                // any other class leaves the strip's layout params unchanged, though the padding
                // is still applied.
                if (my_title_bar instanceof LinearLayout) {
                    status_bg.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            statusBarH + height));

                } else if (my_title_bar instanceof RelativeLayout) {
                    status_bg.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            statusBarH + height));

                } else if (my_title_bar instanceof FrameLayout) {
                    status_bg.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            statusBarH + height));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
