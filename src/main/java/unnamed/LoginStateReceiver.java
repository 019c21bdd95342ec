/*
 * Reacts to login-state broadcasts for a MineFragment. The intent's integer type extra is mapped
 * to an EnumLocalTType. LOGIN makes the fragment sync user info, and LOGOUT runs its local notify
 * handling.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solviro.reader.activity.home.mine.MineFragment;
import com.solviro.reader.dic.EnumLocalTType;

public class LoginStateReceiver
extends BroadcastReceiver {
    final MineFragment fragment;

    public LoginStateReceiver(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }

    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0. When getEnum returns null, the broadcast is ignored, as are
        // constants other than LOGIN and LOGOUT.
        EnumLocalTType type = EnumLocalTType.getEnum(intent.getIntExtra("type", 0));
        if (type == null) {
            return;
        }
        switch (type) {
            case LOGIN: {
                this.fragment.syncUserInfo();
                break;
            }
            case LOGOUT: {
                MineFragment.onLocalNotify(this.fragment);
                break;
            }
        }
    }
}
