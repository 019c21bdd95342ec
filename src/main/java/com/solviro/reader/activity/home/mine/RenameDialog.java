/*
 * Dialog for editing a nickname, built on BaseSettingDialog. initView inflates an edit field into
 * the base dialog's custom view, sets the title and icon, and registers the dialog as its own OK
 * listener. On OK, clickOk hands the trimmed text to the rename listener, if one is set, and then
 * dismisses.
 */
package com.solviro.reader.activity.home.mine;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.solviro.reader.R;

public class RenameDialog extends BaseSettingDialog implements BaseSettingDialog.OnOkClickListener {
    private View dialogView;
    private EditText nameEditText;
    private OnRenameOkClickListenr renameListener;

    public void setOnRenameOkClickListenr(OnRenameOkClickListenr renameListener) {
        this.renameListener = renameListener;
    }

    protected RenameDialog(Context context) {
        super(context);
        initView(context);
    }

    protected RenameDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    private void initView(Context context) {
        dialogView = View.inflate(context, R.layout.dialog_custom_rename, null);
        nameEditText = (EditText) dialogView.findViewById(R.id.editText_rename);
        setCustomView(dialogView);
        // This self-registration routes the base dialog's OK press into clickOk.
        setOnOkClickListener(this);
        setTitle("修改昵称");
        setIcon(R.drawable.sn_rename_top);
    }

    @Override
    public void clickOk() {
        if (renameListener != null && nameEditText != null) {
            String name = nameEditText.getText().toString().trim();
            renameListener.clickRenameOk(name);
        }
        // Dismisses even when no listener is set; an empty trimmed name is still passed on when
        // one is.
        dismiss();
    }

    public void setUserName(String userName) {
        if (nameEditText != null) {
            nameEditText.setText(userName);
        }
    }

    public interface OnRenameOkClickListenr {
        void clickRenameOk(String text);
    }

}
