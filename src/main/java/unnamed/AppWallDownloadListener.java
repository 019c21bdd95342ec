/*
 * Mirrors the app-list download confirmation for the app wall fragment. OK on Wi-Fi starts the APK
 * download, OK on mobile data raises a second warning dialog handled by
 * AppWallMobileConfirmListener, and with no connection the click is ignored.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.solviro.reader.R;
import com.solviro.reader.activity.setting.AppWallFragment;
import com.solviro.reader.application.ReaderApplication;

public class AppWallDownloadListener implements DialogInterface.OnClickListener {
    final AppWallFragment fragment;
    final AppWallFragment.AppItem item;

    public AppWallDownloadListener(AppWallFragment fragment, AppWallFragment.AppItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (ReaderApplication.getInstance().isWifiConnected()) {
            AppWallFragment.startApkDownload(fragment, item.apk);
        } else if (ReaderApplication.getInstance().isMobileConnected()) {
            // A Fragment is not a Context, so the dialog is built from the fragment's host
            // activity.
            AlertDialog.Builder b1 = new AlertDialog.Builder(fragment.getActivity());
            b1.setPositiveButton(R.string.ok, new AppWallMobileConfirmListener(this));
            b1.setNegativeButton(R.string.cancel, null);
            b1.setTitle("温馨提示");
            b1.setMessage("您正在使用移动网络，确定现在下载吗？");
            b1.show();
        }
    }
}
