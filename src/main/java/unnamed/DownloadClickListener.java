package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.application.ReaderApplication;

/**
 * With Wi-Fi the APK download starts at once. On mobile data the user must confirm first. With
 * neither, nothing happens.
 */
public class DownloadClickListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    public DownloadClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (ReaderApplication.getInstance().isWifiConnected()) {
            HomeActivity.callDownloadApk(activity, HomeActivity.getApkUrl(activity));
        } else if (ReaderApplication.getInstance().isMobileConnected()) {
            AlertDialog.Builder promptBuilder = new AlertDialog.Builder(activity);
            promptBuilder.setPositiveButton(R.string.ok, new DownloadConfirmListener(this));
            // A null listener means cancel only closes the prompt.
            promptBuilder.setNegativeButton(R.string.cancel, null);
            promptBuilder.setTitle("温馨提示");
            promptBuilder.setMessage("您正在使用移动网络，确定现在下载吗？");
            promptBuilder.show();
        }
    }
}
