/*
 * Keeps the CardViewPager's tab highlight in step with paging. Only a completed page selection
 * acts, passing the new page index to highlightTabOf. Scroll progress and scroll state changes are
 * ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.solviro.reader.activity.lottery.cardCenter.CardViewPager;

public class CardPageChangeListener implements ViewPager.OnPageChangeListener {
    final CardViewPager pager;

    public CardPageChangeListener(CardViewPager cardViewPager) {
        this.pager = cardViewPager;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        CardViewPager.highlightTabOf(this.pager, position);
    }
}
