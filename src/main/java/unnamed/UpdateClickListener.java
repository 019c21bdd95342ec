/*
 * Starts the APK download after a dialog click, choosing by connection type. Wi-Fi is checked
 * first and downloads at once. On mobile data, a second dialog first warns that mobile data is in
 * use; its OK leads through UpdateConfirmListener to the same download, and its cancel does
 * nothing. With neither connection, nothing happens.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.solviro.reader.R;
import com.solviro.reader.activity.setting.ConfigActivity;
import com.solviro.reader.application.ReaderApplication;

public class UpdateClickListener implements DialogInterface.OnClickListener {

    final ConfigActivity activity;

    public UpdateClickListener(ConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (ReaderApplication.getInstance().isWifiConnected()) {
            ConfigActivity.startApkDownload(activity);
        } else if (ReaderApplication.getInstance().isMobileConnected()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setPositiveButton(R.string.ok, new UpdateConfirmListener(this));
            builder.setNegativeButton(R.string.cancel, null);
            builder.setTitle("温馨提示");
            builder.setMessage("您正在使用移动网络，确定现在更新吗？");
            builder.show();
        }
    }
}
