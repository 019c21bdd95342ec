/*
 * Toggles a like on a review for a logged-in user: it flips the review's goodCancel flag, moves
 * its like count by one, passes the change to the fragment's sendGoodData and redraws the list.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.review.ReviewListFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.ReviewListBean;

public class GoodClickListener implements View.OnClickListener {
    final ReviewListFragment.ReviewAdapter adapter;
    final ReviewListBean review;

    public GoodClickListener(ReviewListFragment.ReviewAdapter adapter, ReviewListBean review) {
        this.adapter = adapter;
        this.review = review;
    }

    @Override
    public void onClick(View view) {
        if (ReaderApplication.getInstance().userIsLogin()) {
            // goodCancel false means not liked yet: a tap sets it and adds one, so 4 becomes 5,
            // and the next tap clears it and takes 4 back.
            if (!review.isGoodCancel()) {
                review.setGoodCancel(true);
                review.setGood(review.getGood() + 1);
                adapter.fragment.sendGoodData(6, true, review.getReviewId());
            } else {
                review.setGoodCancel(false);
                review.setGood(review.getGood() - 1);
                adapter.fragment.sendGoodData(6, false, review.getReviewId());
            }
            // Both branches change the count on the review object itself, so one refresh redraws
            // the row with it.
            adapter.notifyDataSetChanged();
        } else {
            // A guest gets only this prompt, and the review is left as it was.
            adapter.fragment.alert("登录后再来点赞吧！");
        }
    }
}
