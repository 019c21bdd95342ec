/*
 * On each broadcast it is registered for, recomputes the current time text from the fragment and
 * writes it back to the fragment's time display.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solviro.reader.activity.read.ReadFragment;

public class ReadFragmentUpdateReceiver extends BroadcastReceiver {

    ReadFragment fragment;

    public ReadFragmentUpdateReceiver(ReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //获取当前时间
        ReadFragment.updateTimeText(fragment, ReadFragment.getCurrentTimeText(fragment));
    }
}
