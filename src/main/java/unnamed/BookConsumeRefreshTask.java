/*
 * Runnable that reruns the activity's consumption search with false. The search button and the
 * date pickers call it with true instead.
 */
package unnamed;

import com.solviro.reader.activity.setting.detail.BookConsumeActivity;

public class BookConsumeRefreshTask implements Runnable {

    final BookConsumeActivity activity;

    public BookConsumeRefreshTask(BookConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.search(false);
    }
}
