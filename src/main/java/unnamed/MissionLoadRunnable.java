/*
 * Starts a fetch of one page of author missions. The URL carries the activity's prefetch count as
 * pageSize and its page index as pageNo; for example, 10 and 2 give "?pageSize=10&pageNo=2". The
 * thread is built with the activity's handler and 40, and is stored in the activity's syncThread
 * field.
 */
package unnamed;

import com.solviro.reader.activity.lottery.authorTask.AuthorTaskActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.Constants;

public class MissionLoadRunnable implements Runnable {
    final AuthorTaskActivity activity;

    public MissionLoadRunnable(AuthorTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.syncThread = new StringSyncThread(AuthorTaskActivity.getHandler(this.activity), Constants.ANDROID_URL_MISSION + "?pageSize=" + AuthorTaskActivity.getPrefetchCount(this.activity) + "&pageNo=" + AuthorTaskActivity.getPageIndex(this.activity), 40);
        this.activity.syncThread.execute(new EnumMethodType[0]);
    }
}
