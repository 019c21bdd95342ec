package unnamed;

import android.content.DialogInterface;

import com.solviro.reader.activity.home.HomeActivity;

/**
 * Confirm button of the mobile-data prompt. It reads the APK URL when clicked, not when the dialog
 * was built.
 */
class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final DownloadClickListener parent;

    DownloadConfirmListener(DownloadClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HomeActivity.callDownloadApk(parent.activity, HomeActivity.getApkUrl(parent.activity));
    }
}
