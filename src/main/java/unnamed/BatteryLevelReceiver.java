/*
 * Turns battery broadcasts into a percentage and pushes it to the fragment's battery view.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.solviro.reader.activity.read.ReadFragment;

public class BatteryLevelReceiver extends BroadcastReceiver {
    ReadFragment fragment;


    public BatteryLevelReceiver(ReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int current = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);// 获得当前电量
        int total = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);// 获得总电量
        // Multiplying first keeps integer math exact: level 37 on scale 50 gives 3700 / 50 = 74,
        // where 37 / 50 * 100 would give 0.
        int percent = current * 100 / total;
        ReadFragment.getBatteryView(fragment).setPower(percent);
    }
}
