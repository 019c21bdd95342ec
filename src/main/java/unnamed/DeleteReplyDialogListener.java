/*
 * Sends the delete request for a reply after the user confirms, using the position stored by
 * ReplyDeleteClickListener2 and reporting the result to the activity's message handler.
 */
package unnamed;

import android.content.DialogInterface;

import com.solviro.reader.activity.review.ReviewDetailActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.Constants;

public class DeleteReplyDialogListener implements DialogInterface.OnClickListener {
    final ReviewDetailActivity activity;

    public DeleteReplyDialogListener(ReviewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // For a stored position of 3 the path ends in "/reply/3/del".
        String url = Constants.ANDROID_URL_REVIEW + "/reply/" + ReviewDetailActivity.getPendingPosition(activity) + "/del";
        ReviewDetailActivity.setTopThread(activity, new StringSyncThread(ReviewDetailActivity.getMessageHandler(activity), url, 4));
        ReviewDetailActivity.getTopThread(activity).execute(EnumMethodType.POST);
    }
}
