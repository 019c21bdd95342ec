/*
 * Opens the activity's reply dialog when the bound view is tapped, leaving the dialog's content
 * and handling to the activity.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.review.ReviewDetailActivity;

public class ShowReviewDialogListener implements View.OnClickListener {
    final ReviewDetailActivity activity;

    public ShowReviewDialogListener(ReviewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ReviewDetailActivity.getReplyDialog(activity).show();
    }
}
