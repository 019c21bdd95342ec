/*
 * Plugs into AutoReadThread by overriding its runPersonelLogic hook, which here only calls
 * HookedDetailActivity.callAutoReadPause on the activity given at construction.
 */
package unnamed;

import com.solviro.reader.activity.setting.Hooked.AutoReadThread;
import com.solviro.reader.activity.setting.Hooked.HookedDetailActivity;

public class AutoReadTask extends AutoReadThread {

    final HookedDetailActivity activity;

    public AutoReadTask(HookedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void runPersonelLogic() {
        HookedDetailActivity.callAutoReadPause(activity);
    }
}
