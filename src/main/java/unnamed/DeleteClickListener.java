/*
 * Begins deleting a review: it records the review's id on the adapter's fragment, then shows that
 * fragment's dialog.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.review.ReviewListFragment;
import com.solviro.reader.model.domain.ReviewListBean;

public class DeleteClickListener implements View.OnClickListener {
    final ReviewListFragment.ReviewAdapter adapter;
    final ReviewListBean review;

    public DeleteClickListener(ReviewListFragment.ReviewAdapter adapter, ReviewListBean review) {
        this.adapter = adapter;
        this.review = review;
    }

    @Override
    public void onClick(View view) {
        // The id is set before the dialog is shown, so it is already in place once the dialog is
        // up.
        ReviewListFragment.setPendingPage(adapter.fragment, review.getReviewId());
        ReviewListFragment.getDialogBuilder(adapter.fragment).show();
    }
}
