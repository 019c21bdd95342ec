/*
 * Loads more replies once the list is scrolled to its last row and isCanLoadMore is false.
 */
package unnamed;

import android.widget.AbsListView;

import com.solviro.reader.activity.review.ReviewDetailActivity;

public class ReplyScrollListener implements AbsListView.OnScrollListener {
    final ReviewDetailActivity activity;

    public ReplyScrollListener(ReviewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    /**
     * For example 10 + 5 == 15 means the last row is on screen.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int lastIndex = firstVisibleItem + visibleItemCount;
        // An empty list also passes, since 0 + 0 equals a total of 0, and the check repeats on
        // every scroll callback.
        if (lastIndex == totalItemCount && !ReviewDetailActivity.isCanLoadMore(activity)) {
            activity.getMoreReply(false);
        }
    }
}
