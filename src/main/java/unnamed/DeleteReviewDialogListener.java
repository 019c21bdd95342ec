/*
 * Sends the delete request for the review being shown once the user confirms. It posts to a URL
 * built from the review id and reports to the activity's reply handler.
 */
package unnamed;

import android.content.DialogInterface;

import com.solviro.reader.activity.review.ReviewDetailActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.Constants;

public class DeleteReviewDialogListener implements DialogInterface.OnClickListener {
    final ReviewDetailActivity activity;

    public DeleteReviewDialogListener(ReviewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String url = Constants.ANDROID_URL_REVIEW + "/review/" + ReviewDetailActivity.getReviewId(activity) + "/del";
        // Uses the reply handler and 3, whereas the reply delete uses the message handler and 4.
        ReviewDetailActivity.setDeleteThread(activity, new StringSyncThread(ReviewDetailActivity.getReplyHandler(activity), url, 3));
        ReviewDetailActivity.getDeleteThread(activity).execute(EnumMethodType.POST);
    }
}
