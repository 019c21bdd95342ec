package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.service.ShelfCheckService;
import com.solviro.reader.util.LogUtil;

public class ShelfCheckServiceConnection implements ServiceConnection {
    final HomeActivity activity;

    public ShelfCheckServiceConnection(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LogUtil.logi("HomeActivity", "onServiceDisconnected");
        if (HomeActivity.getCheckBinder(activity) != null) {
            HomeActivity.getCheckBinder(activity).stopCheck();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        LogUtil.logi("HomeActivity", "onServiceConnected");
        // The binder must be stored before startCheck, since the next line reads it back through
        // getCheckBinder.
        HomeActivity.setCheckBinder(activity, (ShelfCheckService.CheckBinder) binder);
        HomeActivity.getCheckBinder(activity).startCheck();
    }
}
