/*
 * Starts loading a page of replies. It builds a request from the activity's page size, page number
 * and sort order, stores it on the activity and runs it, with results going to the good handler.
 */
package unnamed;

import com.solviro.reader.activity.review.ReviewDetailActivity;
import com.solviro.reader.common.thread.StringSyncThread;

public class ReplyLoadRunnable implements Runnable {
    final ReviewDetailActivity activity;

    public ReplyLoadRunnable(ReviewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ReviewDetailActivity.setDetailThread(activity, new StringSyncThread(ReviewDetailActivity.getGoodHandler(activity), activity.getReplyUrl(ReviewDetailActivity.getPageSize(activity), ReviewDetailActivity.getPageNo(activity), ReviewDetailActivity.isAscending(activity)), 2));
        ReviewDetailActivity.getDetailThread(activity).execute();
    }
}
