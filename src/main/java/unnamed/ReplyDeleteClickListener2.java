/*
 * Stores the position of the reply whose delete button was tapped on the activity and shows the
 * confirmation dialog; DeleteReplyDialogListener builds its URL from that stored position.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.review.ReviewDetailActivity;

public class ReplyDeleteClickListener2 implements View.OnClickListener {
    final ReviewDetailActivity.ReplyAdapter adapter;
    final int position;

    public ReplyDeleteClickListener2(ReviewDetailActivity.ReplyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ReviewDetailActivity.setPendingPosition(adapter.activity, position);
        ReviewDetailActivity.getReviewDialog(adapter.activity).show();
    }
}
