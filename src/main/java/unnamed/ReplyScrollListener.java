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
     * i is the first visible index, i1 the visible count and i2 the total. For example 10 + 5 ==
     * 15 means the last row is on screen.
     */
    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        int lastIndex = i + i1;
        String s1 = Integer.toString(lastIndex);
        String s2 = Integer.toString(i2);
        // Asks for the next reply page only while isCanLoadMore returns false.
        if (lastIndex == i2 && !ReviewDetailActivity.isCanLoadMore(activity)) {
            activity.getMoreReply(false);
        }
    }
}
