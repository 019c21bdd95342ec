/*
 * OK handler for the mobile-data warning dialog. It reaches the ConfigActivity through the
 * UpdateClickListener that created it and starts the APK download whatever the button index.
 */
package unnamed;

import android.content.DialogInterface;

import com.solviro.reader.activity.setting.ConfigActivity;

class UpdateConfirmListener implements DialogInterface.OnClickListener {

    final UpdateClickListener clickListener;

    UpdateConfirmListener(UpdateClickListener updateClickListener) {
        this.clickListener = updateClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ConfigActivity.startApkDownload(clickListener.activity);
    }
}
