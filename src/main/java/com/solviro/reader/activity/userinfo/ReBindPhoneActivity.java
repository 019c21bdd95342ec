/*
 * Changes the phone number bound to the signed-in account in two server round trips. onClick
 * checks the form and posts /mobile/send (what 1) or /mobile/bind (what 2) on the inherited
 * syncThread, encrypting phone and password with a newly keyed RSACodeHelper, then opens a
 * progress dialog. handleMessage closes the dialog. On success it either starts the 60-second
 * resend countdown and sets codeSent, which binding requires first, or finishes the screen. On
 * failure it toasts the server message, and code ac-62 logs the user out.
 */
package com.solviro.reader.activity.userinfo;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.Validation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ReBindPhoneCountDownTimer;

/**
 * 更换绑定手机：给新手机号发验证码，再用验证码和密码把新手机号绑定到当前账号。
 * Replies come back through handleMessage: 1 for /mobile/send, 2 for /mobile/bind.
 */
public class ReBindPhoneActivity extends BaseFragmentActivity implements View.OnClickListener {

    private EditText phoneEditText, verifyEditText, passwordEditText;
    private TextView getCodeView;
    private ProgressDialog progressDialog;
    /**
     * Set only by a successful /mobile/send reply and never cleared, so the bind branch stays
     * blocked until a code has been sent once.
     */
    private boolean codeSent = false;
    /**
     * Kept so that a repeated send can cancel the old countdown and onDestroy can stop it before
     * it outlives the views.
     */
    private CountDownTimer countDownTimer;

    /**
     * Static accessor that lets code outside the class reach the get-code button.
     */
    public static TextView getCodeView(ReBindPhoneActivity activity) {
        return activity.getCodeView;
    }

    /**
     * Undoes what a successful send reply does to the button: its original text comes back and it
     * becomes clickable again.
     */
    public static void resetGetCodeButton(ReBindPhoneActivity activity) {
        activity.getCodeView.setText(R.string.register_get_code);
        activity.getCodeView.setClickable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);
        setContentView(R.layout.activity_rebind_phone);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "更换手机号");

        phoneEditText = (EditText) findViewById(R.id.register_phone);
        verifyEditText = (EditText) findViewById(R.id.register_verify);
        passwordEditText = (EditText) findViewById(R.id.register_pass);
        getCodeView = (TextView) findViewById(R.id.register_get_code);
        getCodeView.setOnClickListener(this);
        findViewById(R.id.register_btn).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is still null if no send reply ever succeeded.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // A new helper is keyed on every click, before encrypt is called on the phone or the
        // password.
        RSACodeHelper helper = new RSACodeHelper();
        helper.initKey();
        String phone = phoneEditText.getText().toString().trim();
        Map<String, Object> params = new HashMap<>();
        // The get-code button posts the send request; any other click, which onCreate limits to
        // register_btn, posts the bind request.
        if (v.getId() == R.id.register_get_code) {
            if (!Validation.mobileCheck(phone)) {
                showToast(getString(R.string.please_write_right_phone_num));
                return;
            }
            // Only the encrypted phone is sent, with from fixed to sign.
            params.put("mobile", helper.encrypt(phone));
            params.put("from", "sign");
            syncThread = new StringSyncThread(handler, "/mobile/send", 1, params);
        } else {
            String code = verifyEditText.getText().toString().trim();
            String password = passwordEditText.getText().toString().trim();
            // The checks run in this order and stop at the first failure: code requested, code
            // entered, phone valid, password valid.
            if (!codeSent) {
                showToast(getString(R.string.please_get_code_first));
                return;
            } else if (StringUtil.strIsNull(code)) {
                showToast(getString(R.string.please_input_code));
                return;
            } else if (!Validation.telCheck(phone)) {
                showToast(getString(R.string.validate_phone_failed));
                return;
            } else if (!Validation.pwdCheck(password)) {
                showToast(getString(R.string.validate_pwd_failed));
                return;
            }
            params.put("mobile", helper.encrypt(phone));
            params.put("password", helper.encrypt(password));
            // The verification code goes as typed, without encryption.
            params.put("code", code);
            syncThread = new StringSyncThread(handler, "/mobile/bind", 2, params);
        }
        // Every validation failure returned early, so syncThread is always set when this line
        // runs.
        syncThread.execute(EnumMethodType.POST);
        progressDialog = ProgressDialog.show(this, getString(R.string.dialog_title), "发送请求中，请稍后。");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Once the activity is destroyed the reply is dropped, so no dialog or view is touched;
        // false reports it as unhandled.
        if (onDestory) {
            return false;
        }
        // Any reply that gets here ends the pending request, so the dialog opened in onClick is
        // closed first.
        progressDialog.dismiss();
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        if (!JsonUtil.getBoolean(json, "result")) {
            // "ac-62": the session is gone, so the user is logged out and told to log in.
            if ("ac-62".equals(JsonUtil.getString(json, "code"))) {
                showToast(getString(R.string.login_before_update_phone));
                ReaderApplication.getInstance().logout(true);
            } else {
                String message = JsonUtil.getString(json, "message");
                // An empty or missing message falls back to a fixed network-failure text.
                showToast(StringUtil.strIsNull(message) ? "网络连接失败" : message);
            }
        } else if (msg.what == 1) {
            codeSent = true;
            // The button is disabled while the countdown runs, starting from the text 60秒.
            getCodeView.setClickable(false);
            getCodeView.setText("60秒");
            // Cancelling the earlier timer keeps two countdowns from writing to the same button
            // after a second send.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // 60 * 1000 ms in total with a tick every 1000 ms gives sixty one-second steps.
            countDownTimer = new ReBindPhoneCountDownTimer(this, 60 * 1000, 1000);
            countDownTimer.start();
        } else {
            // Only a what-2 reply reaches here: the new number is bound and the screen closes.
            showToast(getString(R.string.bind_phone_success));
            finish();
        }
        return true;
    }

    private void showToast(String text) {
        Toast.makeText(ReaderApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
