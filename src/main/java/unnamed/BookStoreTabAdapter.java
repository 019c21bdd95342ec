/*
 * Supplies the tab strip of the book store screen: one title view per entry in the title list,
 * plus a single line indicator under the selected tab. Each title uses a normal and a selected
 * colour taken from resources and carries a click listener holding its index, which moves the
 * fragment's view pager to that page. The fragment is kept both for resource lookups and so those
 * listeners can reach its pager.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookStore.BookStoreFragment;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.List;

public class BookStoreTabAdapter extends CommonNavigatorAdapter {
    final BookStoreFragment fragment;
    final List tabTitles;

    public BookStoreTabAdapter(BookStoreFragment fragment, List tabTitles){
        this.fragment = fragment;
        this.tabTitles = tabTitles;
    }


    @Override
    public int getCount() {
        // A null list counts as zero tabs, so nothing is built instead of failing; three titles
        // give three tabs.
        return tabTitles == null ? 0 : tabTitles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // The title is a colour-transition view; the two colours set below are its unselected and
        // selected states.
        SimplePagerTitleView colorTransitionPagerTitleView =
                new ColorTransitionPagerTitleView(context);
        colorTransitionPagerTitleView.setNormalColor(
                ContextCompat.getColor(fragment.getContext(), R.color.book_store_tab_normal)
        );
        colorTransitionPagerTitleView.setSelectedColor(
                ContextCompat.getColor(fragment.getContext(), R.color.book_store_tab_pressed)
        );
        // Entries are cast to CharSequence, so the list must hold text such as Strings; index runs
        // from 0 to getCount() - 1.
        colorTransitionPagerTitleView.setText((CharSequence) tabTitles.get(index));
        // Both values are in dp: 15 dp padding left and right, and 15 dp text.
        colorTransitionPagerTitleView.setLRPaddingDP(15);
        colorTransitionPagerTitleView.setTextSizeDP(15);
        // Each view gets its own listener with its index, so tapping the third tab (index 2)
        // selects pager page 2.
        colorTransitionPagerTitleView.setOnClickListener(new BookStoreTabClickListener(this, index));
        return colorTransitionPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(1);
        indicator.setColors(Color.WHITE);
        // Corner radius of 3 dp, converted to pixels for the current screen density.
        indicator.setRoundRadius(DensityUtil.dip2px(context, 3.0F));
        return indicator;
    }
}
