/*
 * Loads the next page of reviews when the list reaches its last row, canLoadMore is false and
 * pages remain.
 */
package unnamed;

import android.widget.AbsListView;

import com.solviro.reader.activity.review.ReviewListFragment;

public class ReviewScrollListener implements AbsListView.OnScrollListener {
    final ReviewListFragment fragment;

    public ReviewScrollListener(ReviewListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        int lastVisibleIndex = i + i1;
        if (lastVisibleIndex == i2 && !ReviewListFragment.canLoadMore(fragment)) {
            // For example, page 2 of 5 loads more, while page 5 of 5 or a total of 0 pages stops
            // here.
            if (ReviewListFragment.getPageNo(fragment) < ReviewListFragment.getTotalPage(fragment)) {
                if (ReviewListFragment.getTotalPage(fragment) >= 1) {
                    fragment.getMoreReview(false);
                }
            }
        }
    }
}
