/*
 * Fetches the next page of reviews: it builds a StringSyncThread for the fragment's review URL
 * with its current page size and page number, stores it on the fragment, then runs it.
 */
package unnamed;

import com.solviro.reader.activity.review.ReviewListFragment;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;

public class LoadMoreRunnable implements Runnable {
    final ReviewListFragment fragment;

    public LoadMoreRunnable(ReviewListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The thread is stored on the fragment before it starts, and its replies go to the
        // fragment's handler.
        ReviewListFragment.setReviewThread(fragment, new StringSyncThread(ReviewListFragment.getThreadHandler(fragment), fragment.getReviewUrl(ReviewListFragment.getPageSize(fragment), ReviewListFragment.getPageNo(fragment)), 2));
        ReviewListFragment.getReviewThread(fragment).execute(new EnumMethodType[0]);
    }
}
