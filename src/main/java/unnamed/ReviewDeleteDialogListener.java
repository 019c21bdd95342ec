/*
 * Deletes a review from the review list after confirmation. It sends a POST to a URL built from
 * the fragment's pending id and passes the result to the fragment's handler.
 */
package unnamed;

import android.content.DialogInterface;

import com.solviro.reader.activity.review.ReviewListFragment;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.Constants;

public class ReviewDeleteDialogListener implements DialogInterface.OnClickListener {
    final ReviewListFragment fragment;

    public ReviewDeleteDialogListener(ReviewListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // pendingPage holds the review id set by DeleteClickListener. For example 17 gives
        // ".../review/17/del".
        String url = Constants.ANDROID_URL_REVIEW + "/review/" + ReviewListFragment.getPendingPage(fragment) + "/del";
        // The thread is kept on the fragment as its load thread, with 3 as the same trailing
        // argument that the detail screen's review delete uses.
        ReviewListFragment.setLoadThread(fragment, new StringSyncThread(ReviewListFragment.getFragmentHandler(fragment), url, 3));
        ReviewListFragment.getLoadThread(fragment).execute(EnumMethodType.POST);
    }
}
