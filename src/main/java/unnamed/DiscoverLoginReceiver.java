package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.discover.DiscoverFragment;
import com.solviro.reader.dic.EnumLocalTType;

public class DiscoverLoginReceiver extends BroadcastReceiver {
    final DiscoverFragment fragment;

    public DiscoverLoginReceiver(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0; when getEnum returns null, or the value is neither LOGIN nor
        // LOGOUT, the broadcast changes nothing.
        EnumLocalTType loginType = EnumLocalTType.getEnum(intent.getIntExtra("type", 0));
        if (loginType != null) {
            switch (loginType) {
                case LOGIN:
                    fragment.syncSignInInfo();
                    break;
                case LOGOUT:
                    DiscoverFragment.getSignInView(fragment).setText(R.string.sign_in);
                    break;
            }
        }
    }
}
