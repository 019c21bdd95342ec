package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.util.LogUtil;

public class ServiceControlReceiver extends BroadcastReceiver {
    final HomeActivity activity;

    public ServiceControlReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.logd("HomeActivity", intent.toString());
        intent.getSerializableExtra("type");
        // The "type" extra is read as a Serializable and cast to EnumServiceType, so senders must
        // put the enum itself, not an int. START and RESTART both call restartCheck.
        EnumServiceType type = (EnumServiceType) intent.getSerializableExtra("type");

        if (HomeActivity.getCheckBinder(activity) == null) {
            LogUtil.logd("HomeActivity", "后台service还没有绑定");
        } else {
            switch (type) {
                case START:
                    HomeActivity.getCheckBinder(activity).restartCheck();
                    break;
                case STOP:
                    HomeActivity.getCheckBinder(activity).stopCheck();
                    break;
                case RESTART:
                    HomeActivity.getCheckBinder(activity).restartCheck();
                    break;
            }
        }
    }
}
