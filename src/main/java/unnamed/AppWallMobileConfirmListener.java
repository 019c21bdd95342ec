/*
 * Confirms an app wall download over mobile data, reading the fragment and the APK link from the
 * AppWallDownloadListener that created this dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.solviro.reader.activity.setting.AppWallFragment;

class AppWallMobileConfirmListener implements DialogInterface.OnClickListener {
    final AppWallDownloadListener parent;

    AppWallMobileConfirmListener(AppWallDownloadListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AppWallFragment.startApkDownload(parent.fragment, parent.item.apk);
    }
}
