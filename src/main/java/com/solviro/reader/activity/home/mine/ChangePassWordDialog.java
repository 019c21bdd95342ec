/*
 * Password-change dialog built on the base setting dialog: it places old, new and repeat password
 * fields in the custom panel and makes itself the OK handler. On OK it reads the three fields and
 * hands them, as typed, to the registered OnChangePasswordOkClickListener. The dialog never
 * compares or checks them, so matching the new and repeat values and sending the change belong to
 * the listener.
 */
package com.solviro.reader.activity.home.mine;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.solviro.reader.R;

public class ChangePassWordDialog extends BaseSettingDialog implements BaseSettingDialog.OnOkClickListener {
    private View rootView;
    private EditText oldPasswordEdit, newPasswordEdit, repeatPasswordEdit;

    protected ChangePassWordDialog(Context context) {
        super(context);
        initView(context);
    }

    protected ChangePassWordDialog(Context context, int theme) {
        super(context, theme);
        initView(context);

    }

    /**
     * Runs after the base class has built the frame, so setCustomView has a panel to fill. The
     * green top bar matches the one used by the phone-binding dialog.
     */
    private void initView(Context context) {
        rootView = View.inflate(context, R.layout.dialog_custom_change_password, null);
        oldPasswordEdit = (EditText) rootView.findViewById(R.id.editText_old_pw);
        newPasswordEdit = (EditText) rootView.findViewById(R.id.editText_new_pw);
        repeatPasswordEdit = (EditText) rootView.findViewById(R.id.editText_new_pw_repeat);
        setCustomView(rootView);
        setOnOkClickListener(this);
        setTopBackground(R.drawable.dialog_top_bg_green);
        setTitle("修改密码");
        setIcon(R.drawable.sn_password_top);
    }

    @Override
    public void clickOk() {
        // With no listener registered, the OK press is dropped here.
        if (changePasswordOkClickListener != null && rootView != null
                && oldPasswordEdit != null && newPasswordEdit != null && repeatPasswordEdit != null) {
            String oldPassword = oldPasswordEdit.getText().toString();
            String newPassword = newPasswordEdit.getText().toString();
            String repeatPassword = repeatPasswordEdit.getText().toString();
            changePasswordOkClickListener.clickChangePasswordOk(oldPassword, newPassword, repeatPassword);
        }
    }
    // <editor-fold defaultstate="collapsed" desc="change password ok click listener">
    private OnChangePasswordOkClickListener changePasswordOkClickListener;

    public void setOnChangePasswordOkClickListener(OnChangePasswordOkClickListener changePasswordOkClickLister) {
        this.changePasswordOkClickListener = changePasswordOkClickLister;
    }

    public interface OnChangePasswordOkClickListener {
        void clickChangePasswordOk(String oldPassword, String newPassword, String repeatPassword);
    }
    // </editor-fold>
}
