/*
 * Passes an OK click on a BaseSettingDialog to its registered OK callback. When no callback is
 * set, the click does nothing, and the dialog is not dismissed here.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.home.mine.BaseSettingDialog;

public class DialogOkListener
implements View.OnClickListener {
    final BaseSettingDialog dialog;

    public DialogOkListener(BaseSettingDialog baseSettingDialog) {
        this.dialog = baseSettingDialog;
    }

    @Override
    public void onClick(View view) {
        if (BaseSettingDialog.getOkClickListener(this.dialog) != null) {
            BaseSettingDialog.getOkClickListener(this.dialog).clickOk();
        }
    }
}
