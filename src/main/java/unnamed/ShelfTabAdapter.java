/*
 * Supplies the shelf fragment's tab bar. It creates one color-changing title view per string in
 * the list, and each title switches the fragment's ViewPager to its own page when clicked. A line
 * indicator is built only when the fragment's isHasDiscountTab returns true.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.shelf.ShelfFragment;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import java.util.List;

public class ShelfTabAdapter
extends CommonNavigatorAdapter {
    final ShelfFragment fragment;
    final List list;

    public ShelfTabAdapter(ShelfFragment shelfFragment, List list) {
        this.fragment = shelfFragment;
        this.list = list;
    }

    public int getCount() {
        // A null list reports zero tabs.
        return this.list == null ? 0 : this.list.size();
    }

    public IPagerIndicator getIndicator(Context context) {
        // The indicator stays null when isHasDiscountTab is false, so the caller receives no
        // indicator.
        LinePagerIndicator linePagerIndicator = null;
        if (this.fragment.isHasDiscountTab()) {
            linePagerIndicator = new LinePagerIndicator(context);
            linePagerIndicator.setMode(1);
            // -1 is the ARGB int 0xFFFFFFFF, which is opaque white. The corner radius is 3 dp,
            // converted to pixels for this context's density.
            linePagerIndicator.setColors(-1);
            linePagerIndicator.setRoundRadius(DensityUtil.dip2px(context, 3.0f));
        }
        return linePagerIndicator;
    }

    public IPagerTitleView getTitleView(Context context, int index) {
        ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
        colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(this.fragment.getContext(), R.color.book_store_tab_normal));
        colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(this.fragment.getContext(), R.color.book_store_tab_pressed));
        // Each entry is cast to CharSequence, so the list has to hold text values. Valid indexes
        // run from 0 to getCount() - 1.
        colorTransitionPagerTitleView.setText((CharSequence)this.list.get(index));
        colorTransitionPagerTitleView.setLRPaddingDP(15);
        colorTransitionPagerTitleView.setTextSizeDP(15);
        // The listener captures this index, so tapping title 2 sets the ViewPager to page 2.
        colorTransitionPagerTitleView.setOnClickListener(new ShelfTabClickListener(this, index));
        return colorTransitionPagerTitleView;
    }
}
