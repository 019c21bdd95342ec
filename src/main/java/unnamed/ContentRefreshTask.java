/*
 * Re-lays out the reading content: it runs setSize, then dealContent(true), on the given fragment.
 */
package unnamed;

import com.solviro.reader.activity.read.BaseReadFragment;

/**
 * 重新排版task
 */
public class ContentRefreshTask implements Runnable {
    final BaseReadFragment fragment;

    public ContentRefreshTask(BaseReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Runs first, so dealContent sees whatever setSize has just updated.
        fragment.setSize();
        fragment.dealContent(true);
    }
}
