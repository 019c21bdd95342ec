/*
 * Registers a new account by phone number in two server round trips: requestCode sends the
 * encrypted number to /mobile/send, and submitRegister posts the encrypted number and password
 * with the typed code to /accounts2/register/encode. Both replies come back through handleMessage,
 * which branches on msg.what 1 or 2, the same numbers passed to the thread constructors. codeSent
 * turns true only after the server confirms a code was sent, and it gates both the register button
 * and submitRegister. The agreement checkbox must also be ticked for the button to be enabled. On
 * success the activity hands over the login data, sets result code 1001 and finishes.
 */
package com.solviro.reader.activity.setting.user;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.LoginSyncThread;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.Validation;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.RegisterPhoneCountDownTimer;

public class RegisterPhoneActivity extends BaseFragmentActivity implements DialogInterface.OnCancelListener, View.OnClickListener {

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private TextView getCodeView;
    private TextView registerButton;
    private CheckBox agreeCheckBox;
    private TextView agreementText;
    private View     agreementLayout;

    /**
     * Becomes true only in showReadModeView after a successful code request and is never reset, so
     * later code requests keep registration open.
     */
    private boolean     codeSent = false;
    /**
     * Filled from the trimmed inputs only by submitRegister; requestCode reads the phone into a
     * local of the same name instead.
     */
    private String      phone;
    private String      code;
    private String      password;

    private ProgressDialog    progressDialog;
    private StringSyncThread  registerThread;
    /**
     * Kept so submitRegister can stop a running countdown; null until the first successful code
     * request.
     */
    private RegisterPhoneCountDownTimer countDownTimer;

    /**
     * Result set on successful registration; SNDreamLoginFragment finishes its host when it
     * receives this value under its request code 1002.
     */
    public static final int RESULT_CODE_REGISTER_PHONE = 1001;

    // 供 unnamed 包中的倒计时类访问
    public static TextView accessGetCodeView(RegisterPhoneActivity activity) {
        return activity.getCodeView;
    }

    public static void accessResetGetCodeButton(RegisterPhoneActivity activity) {
        activity.resetGetCodeButton();
    }

    @Override
    protected void onCreate(Bundle onSaveBundle) {
        super.onCreate(onSaveBundle);
        setStatusBar(true);
        setContentView(R.layout.activity_register_phone);
        setToolBarHeight(findViewById(R.id.root),findViewById(R.id.toolbar), getString(R.string.register_phone));
        // Binds the views and listeners and leaves the register button disabled until a code has
        // been sent.
        hideReadModeView();
    }

    private void hideReadModeView() {
        phoneEdit = (EditText) findViewById(R.id.register_phone);
        codeEdit = (EditText) findViewById(R.id.register_verify);
        passwordEdit = (EditText) findViewById(R.id.register_pass);
        getCodeView = (TextView) findViewById(R.id.register_get_code);
        registerButton = (TextView) findViewById(R.id.register_btn);
        agreeCheckBox = (CheckBox) findViewById(R.id.checkbox_agree);
        agreementText = (TextView) findViewById(R.id.textView_agreement);
        agreementText.getPaint().setAntiAlias(true);
        agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreementLayout = findViewById(R.id.layout_agreement);
        getCodeView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        updateRegisterButton(false, "");
    }

    /**
     * A null or empty word falls back to the default label, so callers pass "" when they only want
     * to change the enabled state.
     */
    private void updateRegisterButton(boolean en, String word){
        registerButton.setEnabled(en);
        registerButton.setText(StringUtil.strIsNull(word)?"注册":word);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Dismissing the dialog stops the request held in syncThread, the inherited field that
        // requestCode fills.
        cancelThread(syncThread);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies that arrive after the activity is torn down are dropped before any view is
        // touched.
        if (onDestory) {
            return false;
        }
        // Every reply body is parsed the same way; what 1 means the code request and 2 the
        // registration.
        JSONObject json = JsonUtil.getJSONObject((String)msg.obj);

        switch (msg.what) {
            case 1:  // 请求验证码
                if (JsonUtil.getBoolean(json, "result") == true) {
                    showReadModeView();
                } else {
                    showSendCodeError(json);
                }
                break;
            case 2:  // 注册
                if (JsonUtil.getBoolean(json, "result") == true) {
                    onRegisterSuccess(json);
                } else {
                    showRegisterError(json);
                }
                break;
        }
        // Reached after either branch, and directly for any other what value.
        progressDialog.dismiss();
        return true;
    }


    private void showReadModeView() {
        // The button becomes usable only if the agreement is already ticked; otherwise a later
        // agreement toggle enables it.
        updateRegisterButton(agreeCheckBox.isChecked(), "");
        codeSent = true;
        getCodeView.setClickable(false);
        getCodeView.setText("60秒");
        // 60 000 ms in total with a 1 000 ms tick, matching the "60秒" label set just above.
        countDownTimer = new RegisterPhoneCountDownTimer(this, 60*1000, 1000);
        countDownTimer.start();
        showToast("验证码已发送，请注意查收");
    }

    /**
     * Restores the label and clickability so another code can be requested.
     */
    private void resetGetCodeButton() {
        getCodeView.setText(R.string.register_get_code);
        getCodeView.setClickable(true);
    }

    private void showSendCodeError(JSONObject json) {
        String err = JsonUtil.getString(json, "message");
        // A missing server message is replaced by a generic hint about the phone number.
        if (StringUtil.strIsNull(err))
            err = "验证码获取失败，请检查手机号是否正确";
        showMessage(err);
    }

    private void onRegisterSuccess(JSONObject json) {
        showToast("注册成功");

        // The reply is handed to the inherited setNormLogin before the result is set and the
        // activity closes.
        setNormLogin(json);
        setResult(RESULT_CODE_REGISTER_PHONE);

        TalkingDataAppCpa.onRegister(JsonUtil.getString(json, "userId"));

        finish();
    }

    private void showRegisterError(JSONObject json) {
        String err = JsonUtil.getString(json, "message");
        if (StringUtil.strIsNull(err))
            err = "注册失败，请检查验证码、手机号是否正确，密码是否符合要求";
        showMessage(err);
    }

    private void showToast(String msg) {
        // Uses the application context so a toast shown just before finish() is not tied to this
        // activity.
        Toast.makeText(ReaderApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private void showMessage(String msg) {
        if (StringUtil.strIsNull(msg))
            msg = "操作失败！";
        showToast(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_get_code:
                requestCode();
                break;
            case R.id.layout_agreement:
                // Tapping the surrounding layout flips the checkbox; the button is enabled only
                // when the box ends up ticked and a code has been sent.
                agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
                updateRegisterButton(agreeCheckBox.isChecked()&&codeSent, "");
                break;
            case R.id.textView_agreement:
                Intent agreeIntent = new Intent();
                // Opens the agreement page in LotteryActivity, which receives the page URL and
                // title as extras.
                agreeIntent.putExtra("loadUrl", Constants.ANDROID_URL_AGREEMENT);
                agreeIntent.putExtra("title", "注册协议");
                agreeIntent.setClass(this, LotteryActivity.class);
                startActivity(agreeIntent);
                break;
            case R.id.register_btn:
                submitRegister();
                break;
        }
    }

    // 请求验证码
    private void requestCode()
    {
        // mobileCheck must accept the trimmed number before anything is sent.
        String phone = phoneEdit.getText().toString().trim();
        if (!Validation.mobileCheck(phone)) {
            showToast(getString(R.string.please_write_right_phone_num));
        } else {
            // The number is encrypted by a freshly initialised RSACodeHelper, while "from"="sign"
            // goes as plain text.
            RSACodeHelper r = new RSACodeHelper();
            r.initKey();

            Map<String, Object> param = new HashMap<String, Object>();
            param.put("mobile", r.encrypt(phone));
            param.put("from", "sign");

            // The 1 passed here is the what value that handleMessage treats as a code-request
            // reply.
            syncThread = new StringSyncThread(handler, "/mobile/send", 1, param);
            syncThread.execute(EnumMethodType.POST);

            progressDialog = ProgressDialog.show(this, getString(R.string.dialog_title), "发送请求中，请稍后。");
        }
    }

    // 注册提交
    private void submitRegister()
    {
        // Registration is refused until a code request has succeeded at least once.
        if(!codeSent) {
            showToast(getString(R.string.please_get_code_first));
        } else {
            phone = phoneEdit.getText().toString().trim();
            code = codeEdit.getText().toString().trim();
            password = passwordEdit.getText().toString().trim();

            // Checks run in the order code, phone (telCheck), password, and only the first failure
            // is reported.
            if(StringUtil.strIsNull(code)) {
                showToast(getString(R.string.please_input_code));
            } else if(!Validation.telCheck(phone)) {
                showToast(getString(R.string.validate_phone_failed));
            } else if(!Validation.pwdCheck(password)) {
                showToast(getString(R.string.validate_pwd_failed));
            } else {
                Map<String, Object> param = new HashMap<String, Object>();

                RSACodeHelper rc = new RSACodeHelper();
                rc.initKey();
                param.put("mobile", rc.encrypt(phone));
                param.put("password", rc.encrypt(password));
                // Only the number and password are encrypted; the code is sent as typed.
                param.put("code", code);

                // A LoginSyncThread fits the StringSyncThread field; its reply is handled as what
                // 2.
                registerThread = new LoginSyncThread(handler, "/accounts2/register/encode", 2, param);
                registerThread.execute(EnumMethodType.POST);

                // The countdown is stopped and the button reset so a new code can be requested if
                // this registration fails.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                resetGetCodeButton();
                progressDialog = ProgressDialog.show(this, getString(R.string.dialog_title), "发送请求中，请稍后。");
            }
        }
    }
}
