package unnamed;

import android.content.DialogInterface;

import com.solviro.reader.activity.home.HomeActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Closes the activity, lets analytics record shutdown, then ends the JVM.
 */
public class ExitListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    public ExitListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
        // Must run before System.exit, since nothing after exit executes.
        MobclickAgent.onKillProcess(activity);
        System.exit(0);
    }
}
