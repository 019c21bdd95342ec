package unnamed;

import android.content.DialogInterface;

import com.solviro.reader.activity.home.HomeActivity;

/**
 * Confirm button of the prompt with an exiting cancel button. It reads the APK URL from the
 * activity when clicked.
 */
class DownloadPromptConfirmListener implements DialogInterface.OnClickListener {
    final DownloadPromptListener parent;

    DownloadPromptConfirmListener(DownloadPromptListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HomeActivity.callDownloadApk(parent.activity, HomeActivity.getApkUrl(parent.activity));
    }
}
