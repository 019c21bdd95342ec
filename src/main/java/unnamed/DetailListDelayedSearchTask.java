/*
 * A Runnable that lets the detail-list search be scheduled; running it calls search(false) on the
 * fragment.
 */
package unnamed;

import com.solviro.reader.activity.setting.detail.DetailListFragment;

/**
 * 执行搜索的任务
 */
public class DetailListDelayedSearchTask implements Runnable {
    final/* synthetic */ DetailListFragment fragment;

        public DetailListDelayedSearchTask(DetailListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Passes false, while the button and date-picker listeners pass true.
        this.fragment.search(false);
    }
}
