/*
 * Runnable whose run calls HookedDetailActivity.advanceReadingFor on the held activity, one call
 * per run.
 */
package unnamed;

import com.solviro.reader.activity.setting.Hooked.HookedDetailActivity;

public class HookedDetailReloadTask implements Runnable {

    final HookedDetailActivity activity;

    public HookedDetailReloadTask(HookedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HookedDetailActivity.advanceReadingFor(activity);
    }
}
