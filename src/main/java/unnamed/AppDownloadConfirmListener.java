/*
 * Handles the OK button of the app download confirmation. On Wi-Fi it starts the APK download at
 * once. On mobile data it asks again through a second dialog, whose OK goes to
 * MobileDownloadConfirmListener. With neither connection it does nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.solviro.reader.R;
import com.solviro.reader.activity.setting.AppActivity;
import com.solviro.reader.application.ReaderApplication;

class AppDownloadConfirmListener implements DialogInterface.OnClickListener {
    final AppItemClickListener parent;
    final AppActivity.AppItem item;

    AppDownloadConfirmListener(AppItemClickListener parent, AppActivity.AppItem item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Wi-Fi is tested first, so a device that reports both connections downloads without the
        // extra prompt.
        if (ReaderApplication.getInstance().isWifiConnected()) {
            AppActivity.startApkDownload(parent.activity, item.apk);
        } else if (ReaderApplication.getInstance().isMobileConnected()) {
            AlertDialog.Builder b1 = new AlertDialog.Builder(parent.activity);
            b1.setPositiveButton(R.string.ok, new MobileDownloadConfirmListener(this));
            b1.setNegativeButton(R.string.cancel, null);
            b1.setTitle("温馨提示");
            b1.setMessage("您正在使用移动网络，确定现在下载吗？");
            b1.show();
        }
    }
}
