/*
 * Handles the cancel button of a BaseSettingDialog. The dialog is dismissed first, and then the
 * registered cancel callback, if one is set, is notified through clickCancel.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.home.mine.BaseSettingDialog;

public class DialogCancelListener
implements View.OnClickListener {
    final BaseSettingDialog dialog;

    public DialogCancelListener(BaseSettingDialog baseSettingDialog) {
        this.dialog = baseSettingDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        if (BaseSettingDialog.getCancelClickListener(this.dialog) != null) {
            BaseSettingDialog.getCancelClickListener(this.dialog).clickCancel();
        }
    }
}
