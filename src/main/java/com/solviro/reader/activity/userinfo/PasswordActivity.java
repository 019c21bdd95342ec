/*
 * Lets a logged-in user change the password. A tap on the single button checks the network and the
 * three fields, then posts the encrypted old, new and repeated passwords through LoginSyncThread.
 * handleMessage treats any message as that reply: it closes the progress dialog, then shows
 * success and closes, logs out on code "ac-62", or shows the server message.
 */
package com.solviro.reader.activity.userinfo;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.LoginSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PasswordActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ProgressDialog progressDialog;

    private EditText oldPasswordEditText, newPasswordEditText, repeatPasswordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);
        setContentView(R.layout.activity_user_password);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), getString(R.string.user_info_password));

        findViewById(R.id.button).setOnClickListener(this);

        oldPasswordEditText = (EditText) findViewById(R.id.password);
        newPasswordEditText = (EditText) findViewById(R.id.password_new);
        repeatPasswordEditText = (EditText) findViewById(R.id.password_repeat);
    }



    @Override
    public void onClick(View v) {
        // Network is checked before any field, so with no connection no input error is shown.
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            showToast(getString(R.string.network_fail));
            return;
        }

        // Passwords are taken untrimmed, so spaces count as characters and a field holding only
        // spaces is still sent.
        String oldPassword = oldPasswordEditText.getText().toString();
        if (StringUtil.strIsNull(oldPassword)) {
            oldPasswordEditText.requestFocus();
            showToast("请输入旧密码");
            return;
        }
        String password_new = newPasswordEditText.getText().toString();
        String password_repeat;
        if (StringUtil.strIsNull(password_new)) {
            showToast("请输入新密码");
            newPasswordEditText.requestFocus();
            return;
        } else {
            password_repeat = repeatPasswordEditText.getText().toString();
            if (StringUtil.strIsNull(password_repeat)) {
                repeatPasswordEditText.requestFocus();
                showToast("请输入确认密码");
                return;
            }
        }

        // An exact string comparison, so differing case or trailing spaces count as a mismatch.
        if (!(password_new.equals(password_repeat))) {
            showToast("两次新密码输入不一致");
        } else {
            // When not logged in, the request is never sent and the application logs out instead.
            if (!isLogin()) {
                Toast.makeText(ReaderApplication.getContext(), R.string.login_before_change_password,
                        Toast.LENGTH_LONG).show();
                ReaderApplication.getInstance().logout(true);
            } else {
                // All three values are encrypted with one freshly keyed helper; the repeated
                // password is sent as well, though it was already compared here.
                RSACodeHelper helper = new RSACodeHelper();
                helper.initKey();
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("password", helper.encrypt(oldPassword));
                params.put("password_new", helper.encrypt(password_new));
                params.put("password_repeat", helper.encrypt(password_repeat));
                syncThread = new LoginSyncThread(handler, "/accounts/modifyPassword/encode", params);
                syncThread.execute(EnumMethodType.POST);
                // The last two flags make the dialog indeterminate and cancelable, so the user can
                // dismiss it before a reply.
                progressDialog = ProgressDialog.show(this, getString(R.string.dialog_title),
                        getString(R.string.loading_wait), true, true);
            }
        }
    }

    private void showToast(String text) {
        if (text != null) {
            Toast.makeText(ReaderApplication.getContext(), text, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        // The dialog exists only after a request was sent, so it is null-checked before
        // dismissing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        String message = JsonUtil.getString(json, "message");
        String code = JsonUtil.getString(json, "code");
        String toastText;
        if (JsonUtil.getBoolean(json, "result")) {
            Toast.makeText(ReaderApplication.getContext(), "密码修改成功", Toast.LENGTH_SHORT).show();
            finish();
        } else if ("ac-62".equals(code)) {
            Toast.makeText(ReaderApplication.getContext(), R.string.login_before_change_password, Toast.LENGTH_LONG).show();
            ReaderApplication.getInstance().logout(true);
        } else {
            toastText = StringUtil.strIsNull(message) ? "密码修改失败" : message;
            Toast.makeText(ReaderApplication.getContext(), toastText, Toast.LENGTH_LONG).show();
        }
        return true;
    }
}
