package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.application.ReaderApplication;

/**
 * Same Wi-Fi and mobile-data handling as DownloadClickListener. Here, declining the mobile-data
 * prompt ends the process.
 */
public class DownloadPromptListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    public DownloadPromptListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (ReaderApplication.getInstance().isWifiConnected()) {
            HomeActivity.callDownloadApk(activity, HomeActivity.getApkUrl(activity));
        } else if (ReaderApplication.getInstance().isMobileConnected()) {
            AlertDialog.Builder promptBuilder = new AlertDialog.Builder(activity);
            promptBuilder.setPositiveButton(R.string.ok, new DownloadPromptConfirmListener(this));
            // Cancel goes to ExitAppListener, which kills the app.
            promptBuilder.setNegativeButton(R.string.cancel, new ExitAppListener(this));
            promptBuilder.setTitle("温馨提示");
            promptBuilder.setMessage("您正在使用移动网络，确定现在下载吗？");
            promptBuilder.show();
        }
    }
}
