/*
 * Binds a phone number to the current account in two server steps: request a verification code,
 * then submit the phone, code and password. Both requests go through StringSyncThread with the
 * shared handler, tagged 1 and 2, and handleMessage routes each reply by that tag to the countdown
 * start, the bind success path or a shared error toast. codeSent makes the second step wait for
 * the first. A progress dialog opened with each request is dismissed when its reply arrives. A
 * successful bind updates stored config and the application's visitor flag, returns RESULT_OK and
 * closes the screen.
 */
package com.solviro.reader.activity.userinfo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.Validation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.BindPhoneCountDownTimer;

public class BindPhoneActivity extends BaseFragmentActivity implements DialogInterface.OnCancelListener, View.OnClickListener {

    /**
     * Holds the bind request started by submitBind; the code request is kept in the inherited
     * syncThread instead.
     */
    private StringSyncThread bindThread;
    private EditText phoneEditText, verifyEditText, passwordEditText;
    private TextView getCodeView;
    private TextView submitButton;
    private ProgressDialog progressDialog;
    /**
     * Becomes true once a code request has been sent, and submitBind refuses to run until then.
     */
    private boolean codeSent = false;

    private String phone, verifyCode, password;
    private CountDownTimer countDownTimer;

    // Accessors used by the countdown timer
    public static TextView accessGetCodeView(BindPhoneActivity activity) {
        // Static so BindPhoneCountDownTimer, which receives this activity in its constructor, can
        // reach the private label and reset method.
        return activity.getCodeView;
    }

    public static void accessResetGetCodeButton(BindPhoneActivity activity) {
        activity.resetGetCodeButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);
        setContentView(R.layout.activity_register_phone);

        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), getString(R.string.text_bind_phone));
        hideReadModeView();
    }

    private void hideReadModeView() {
        phoneEditText = (EditText) findViewById(R.id.register_phone);
        verifyEditText = (EditText) findViewById(R.id.register_verify);
        passwordEditText = (EditText) findViewById(R.id.register_pass);
        getCodeView = (TextView) findViewById(R.id.register_get_code);
        submitButton = (TextView) findViewById(R.id.register_btn);

        getCodeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        updateSubmitButton(false, "");
    }


    /**
     * With enable false the button is greyed and ignores taps; an empty text falls back to a fixed
     * default label.
     */
    private void updateSubmitButton(boolean enable, String text) {
        submitButton.setEnabled(enable);
        submitButton.setBackgroundColor(ContextCompat.getColor(this, enable ? R.color.login_bg_normal : R.color.brown_btn_disabled_bg));
        submitButton.setText(StringUtil.strIsNull(text) ? "注册" : text);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        cancelThread(syncThread);
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer here keeps its ticks from touching the label after the activity is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies that arrive after destruction are dropped before any view or the progress dialog
        // is touched.
        if (onDestory) {
            return false;
        }
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        // The tags match the third argument given to StringSyncThread: 1 for the code request, 2
        // for the bind request.
        switch (msg.what) {
            case 1: {
                if (JsonUtil.getBoolean(json, "result")) {
                    showReadModeView();
                } else {
                    onSendCodeResult(json);
                }
                break;
            }
            case 2: {
                if (JsonUtil.getBoolean(json, "result")) {
                    onBindSuccess(json);
                } else {
                    onBindFailed(json);
                }
                break;
            }
        }
        // Reached for both tags, so each reply closes the dialog opened when its request was sent.
        progressDialog.dismiss();
        return true;
    }

    /**
     * Runs only after the server confirms the code was sent: enables submit and locks the code
     * label for one countdown.
     */
    private void showReadModeView() {
        updateSubmitButton(true, "");
        codeSent = true;
        getCodeView.setClickable(false);
        getCodeView.setText("60秒");
        // Cancelling an earlier timer keeps two countdowns from writing to the same label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 60 * 1000 ms in total with a 1000 ms interval gives one tick per second for sixty
        // seconds; the label already shows the starting value before the first tick.
        countDownTimer = new BindPhoneCountDownTimer(this, 60 * 1000, 1000);
        countDownTimer.start();
    }

    private void resetGetCodeButton() {
        getCodeView.setText(R.string.register_get_code);
        getCodeView.setClickable(true);
    }

    private void onSendCodeResult(JSONObject json) {
        handleErrorResponse(json);
    }

    private void onBindSuccess(JSONObject json) {
        showToast(getString(R.string.bind_phone_success));
        // Visitor state is cleared both in stored config and in the running application, so later
        // checks in either place see a bound account; the bound phone is what
        // UserInfoActivity.updateLoginState reads when this result comes back.
        ConfigService.saveValue("phoneNum", true);
        ConfigService.saveValue("visiterLogin", false);
        ReaderApplication.getInstance().setVisitor(false);
        setResult(RESULT_OK);
        finish();
    }

    private void onBindFailed(JSONObject json) {
        handleErrorResponse(json);
    }

    private void showToast(String text) {
        Toast.makeText(ReaderApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    private void showToastRes(int res) {
        Toast.makeText(ReaderApplication.getContext(), res, Toast.LENGTH_SHORT).show();
    }

    /**
     * Code "ac-62" shows the login-before-bind message and logs out through the application; any
     * other failure shows the server message, or a fixed fallback when it is empty.
     */
    private void handleErrorResponse(JSONObject json) {
        String message = JsonUtil.getString(json, "message");
        String code = JsonUtil.getString(json, "code");
        if ("ac-62".equals(code)) {
            showToastRes(R.string.login_before_bind_phone);
            ReaderApplication.getInstance().logout(true);
        } else {
            showToast(StringUtil.strIsNull(message) ? "网络连接是失败" : message);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_get_code: {
                requestVerifyCode();
                break;
            }
            case R.id.register_btn: {
                submitBind();
                break;
            }

        }
    }

    private void requestVerifyCode() {
        // Uses mobileCheck here, while submitBind checks the same field with telCheck.
        String phone = phoneEditText.getText().toString().trim();
        if (!Validation.mobileCheck(phone)) {
            showToast(getString(R.string.please_write_right_phone_num));
        } else {
            // A new helper is built and its key initialised before each encrypt; only the phone is
            // encrypted for this request.
            RSACodeHelper helper = new RSACodeHelper();
            helper.initKey();
            Map<String, Object> params = new HashMap<>();
            params.put("mobile", helper.encrypt(phone));
            params.put("from", "sign");
            syncThread = new StringSyncThread(handler, "/mobile/send", 1, params);
            syncThread.execute(EnumMethodType.POST);
            // Set as soon as the request is sent, before any reply, so the submit check passes
            // even if sending the code later fails.
            codeSent = true;
            progressDialog = ProgressDialog.show(this, getString(R.string.dialog_title), "发送请求中，请稍后。");
        }
    }

    private void submitBind() {
        if (!codeSent) {
            showToast(getString(R.string.please_get_code_first));
        } else {
            // Fields are read again at submit time, so the phone used for binding may differ from
            // the one the code was sent to.
            phone = phoneEditText.getText().toString().trim();
            verifyCode = verifyEditText.getText().toString().trim();
            password = passwordEditText.getText().toString().trim();
            // Checks run in order code, phone, password, and only the first failure is shown.
            if (StringUtil.strIsNull(verifyCode)) {
                showToast(getString(R.string.please_input_code));
            } else if (!Validation.telCheck(phone)) {
                showToast(getString(R.string.validate_phone_failed));
            } else if (!Validation.pwdCheck(password)) {
                showToast(getString(R.string.validate_pwd_failed));
            } else {
                Map<String, Object> params = new HashMap<>();
                RSACodeHelper helper = new RSACodeHelper();
                helper.initKey();
                // Phone and password are encrypted with one freshly keyed helper, while the
                // verification code is sent as typed.
                params.put("mobile", helper.encrypt(phone));
                params.put("password", helper.encrypt(password));
                params.put("code", verifyCode);
                bindThread = new StringSyncThread(handler, "/mobile/bind", 2, params);
                bindThread.execute(EnumMethodType.POST);
                progressDialog = ProgressDialog.show(this, getString(R.string.dialog_title), "发送请求中，请稍后。");

            }
        }
    }

}
