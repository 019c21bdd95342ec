/*
 * Page change listener for the ViewPager in ReviewListActivity. Swipes update the tab view, while
 * scroll progress and scroll state are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.solviro.reader.activity.review.ReviewListActivity;

/**
 * Keeps the tab selection in step with the page shown.
 */
public class ReviewPageChangeListener implements ViewPager.OnPageChangeListener {
    final ReviewListActivity activity;

    public ReviewPageChangeListener(ReviewListActivity activity) {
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
        // The position is used directly as the tab index, so the tab order must match the page
        // order.
        ReviewListActivity.getTabView(activity).setTabSelected(position);
    }
}
