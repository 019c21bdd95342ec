/*
 * Page change listener for the ViewPager in BalanceStatementActivity. Only onPageSelected acts;
 * scroll progress and scroll state are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.solviro.reader.activity.setting.detail.BalanceStatementActivity;

/**
 * Keeps the tab selection in step with the page shown.
 */
public class BalancePageChangeListener implements ViewPager.OnPageChangeListener {
    final BalanceStatementActivity activity;

    public BalancePageChangeListener(BalanceStatementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The page position is used as the tab index directly, so pages and tabs must be in the
        // same order.
        BalanceStatementActivity.getTabView(activity).setTabSelected(position);
    }
}
