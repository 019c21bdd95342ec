/*
 * Refreshes the fragment's follow state when a shelf broadcast reports SHELF_SHOW_ADD_END.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solviro.reader.activity.read.ReadFragment;
import com.solviro.reader.dic.EnumLocalTType;

public class ShelfAddEndReceiver extends BroadcastReceiver {

    ReadFragment fragment;

    public ShelfAddEndReceiver(ReadFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing type extra reads as 0. A null result from getEnum is skipped, and every type
        // but SHELF_SHOW_ADD_END is ignored.
        EnumLocalTType type = EnumLocalTType.getEnum(intent.getIntExtra("type", 0));
        if (type != null) {
            switch (type) {
                case SHELF_SHOW_ADD_END:
                    ReadFragment.refreshFollowState(fragment);
                    break;
            }
        }
    }
}
