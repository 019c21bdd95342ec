/*
 * Confirms an app-list download over mobile data. It reaches the activity through the parent
 * confirmation listener's own parent, and the APK link through that listener's item.
 */
package unnamed;

import android.content.DialogInterface;

import com.solviro.reader.activity.setting.AppActivity;

class MobileDownloadConfirmListener implements DialogInterface.OnClickListener {
    final AppDownloadConfirmListener parent;

    MobileDownloadConfirmListener(AppDownloadConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AppActivity.startApkDownload(parent.parent.activity, parent.item.apk);
    }
}
