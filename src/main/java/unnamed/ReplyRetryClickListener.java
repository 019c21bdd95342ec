/*
 * Retries loading more replies when tapped, but only while the activity's reply status is 0, then
 * shows the get_more_click_when_lose message.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.review.ReviewDetailActivity;

public class ReplyRetryClickListener implements View.OnClickListener {
    final ReviewDetailActivity activity;

    public ReplyRetryClickListener(ReviewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ReviewDetailActivity.getReplyStatus(activity) == 0) {
            // Passes true here, whereas the scroll listener passes false.
            activity.getMoreReply(true);
            activity.alert(ReviewDetailActivity.getCachedResources(activity).getString(R.string.get_more_click_when_lose));
        }
    }
}
