/*
 * Lets a user reset a forgotten password by one of two forms on the same screen: an email form
 * checked by a captcha image, or a phone form that first requests an SMS code and then submits a
 * new password. Each submit builds a parameter map with sensitive fields encrypted by
 * RSACodeHelper, starts a StringSyncThread in the inherited syncThread and shows a progress
 * dialog. handleMessage matches the reply by its WHATE_ code, sends it to a success or error path
 * and then dismisses the dialog. verifyTimestamp ties the captcha image to the "t" value that is
 * posted, and codeSent plus a 60-second timer control the phone code button.
 */
package com.solviro.reader.activity.setting.user;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.Validation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.PasswordForgetCountDownTimer;

public class PasswordForgetActivity extends BaseFragmentActivity implements DialogInterface.OnCancelListener, View.OnClickListener {
    /**
     * Message codes given to StringSyncThread and matched in handleMessage to tell which request a
     * reply belongs to; the three values must stay distinct.
     */
    public static final int WHATE_FETCH_PHONE_CODE = 1;
    public static final int WHATE_SEND_EMIAL = 2;
    public static final int WHATE_CHANG_PASS_BY_PHONE = 3;


    /**
     * Created anew by each submit method and dismissed at the end of handleMessage; it stays null
     * until the first request is sent.
     */
    private ProgressDialog progressDialog;

    private RadioGroup channelGroup;
    private View emailLayout;
    private View phoneLayout;
    private EditText emailEdit;
    private ImageView verifyImage;
    private EditText verifyEdit;
    /**
     * Millisecond time used both as the query of the captcha image URL and as the "t" field of the
     * email request, so the value posted is always the one the current image was loaded with;
     * showReadModeView renews both together.
     */
    private long verifyTimestamp;

    private View successLayout;
    private View contentLayout;

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCodeButton;
    private EditText passwordEdit;

    /**
     * True only after the server confirmed that an SMS code was sent; requestPhoneCode clears it
     * on each new request, and submitPhoneReset refuses to post while it is false.
     */
    private boolean codeSent = false;

    /**
     * At most one timer is kept: startCountdown cancels any previous one before creating the next,
     * and onDestroy cancels it and drops it.
     */
    private PasswordForgetCountDownTimer countDownTimer;

    /**
     * 供倒计时器访问获取验证码按钮
     */
    public static TextView getCodeButtonOf(PasswordForgetActivity activity) {
        return activity.getCodeButton;
    }

    /**
     * 供倒计时器在结束时恢复获取验证码按钮
     */
    public static void resetCodeButtonOf(PasswordForgetActivity activity) {
        activity.resetGetCodeButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);
        setContentView(R.layout.activity_password_forget);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "忘记密码");
        // hideReadModeView binds every view and listener used later and loads the first captcha,
        // so it must run after setContentView or the lookups return null.
        hideReadModeView();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    private void hideReadModeView() {
        successLayout = findViewById(R.id.layout_success);
        contentLayout = findViewById(R.id.layout_content);
        channelGroup = (RadioGroup) findViewById(R.id.select_verify_channel);
        emailLayout = findViewById(R.id.layout_forget_pass_email);
        phoneLayout = findViewById(R.id.layout_forget_pass_phone);
        // Clearing first and then selecting email makes the email form the starting channel,
        // whatever the layout's initial check state.
        channelGroup.clearCheck();
        selectEmailChannel();
        findViewById(R.id.radio_btn_verify_email).setOnClickListener(this);
        findViewById(R.id.radio_btn_verify_phone).setOnClickListener(this);
        verifyImage = (ImageView) findViewById(R.id.img_verify);
        verifyEdit = (EditText) findViewById(R.id.edit_verify);
        emailEdit = (EditText) findViewById(R.id.edit_email);
        findViewById(R.id.btn_send).setOnClickListener(this);
        findViewById(R.id.img_verify).setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.ver_text_phone);
        codeEdit = (EditText) findViewById(R.id.ver_text_code);
        passwordEdit = (EditText) findViewById(R.id.ver_text_pass);
        getCodeButton = (TextView) findViewById(R.id.ver_text_get_code);
        getCodeButton.setOnClickListener(this);
        findViewById(R.id.ver_btn_send).setOnClickListener(this);

        // Runs last because showReadModeView draws into verifyImage, which is only looked up
        // above.
        showReadModeView();

    }

    private void showReadModeView() {
        // A fresh timestamp makes each captcha URL distinct, so every reload is a new request and
        // not a repeat of the previous image.
        verifyTimestamp = System.currentTimeMillis();
        String imgUrl = com.solviro.reader.util.Constants.ANDROID_REQUEST_URL + "/ajax/auth/code?t=" + verifyTimestamp;
        LogUtil.logd("refreshVerifyImage", "refreshVerifyImage imgUrl=" + imgUrl);
        ImageLoader.getInstance().displayImage(imgUrl, verifyImage);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Stops whichever request thread was last stored in syncThread.
        cancelThread(syncThread);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies that arrive after the activity is destroyed are dropped before any view is
        // touched.
        if (onDestory) {
            return false;
        }
        // All three replies share one JSON shape: a boolean "result" and, on failure, a "message"
        // for the user.
        JSONObject jsonObject = JsonUtil.getJSONObject((String) msg.obj);
        switch (msg.what) {
            case WHATE_FETCH_PHONE_CODE:
                boolean result = JsonUtil.getBoolean(jsonObject, "result");
                if (result) {
                    // Only a confirmed send starts the countdown and sets codeSent; a failure
                    // leaves the button clickable.
                    startCountdown();
                } else {
                    handleVerifyError(jsonObject);
                }
                break;
            case WHATE_SEND_EMIAL:
                boolean sendResult = JsonUtil.getBoolean(jsonObject, "result");
                if (sendResult) {
                   showEmailSent();
                } else {
                    handleEmailForgetError(jsonObject);
                }
                break;

            case WHATE_CHANG_PASS_BY_PHONE:
                boolean changeResult = JsonUtil.getBoolean(jsonObject, "result");
                if (changeResult) {
                    showPasswordChanged();
                } else {
                    handlePhoneResetError(jsonObject);
                }
                break;
        }
        // Runs for every handled reply, including an unknown what code, because each request
        // opened this dialog.
        progressDialog.dismiss();
        return true;
    }

    private void showEmailSent() {
        successLayout.setVisibility(View.VISIBLE);
        // Replaces the form with the success panel, so the email request cannot be sent again from
        // this screen.
        contentLayout.setVisibility(View.GONE);
        showToast("邮件已发送,请尽快登录您的邮箱完成密码重置。");
    }

    private void handleEmailForgetError(JSONObject jsonObject) {
        String email_error = JsonUtil.getString(jsonObject, "message");
        // With no message nothing is shown and the captcha is kept; with one, the captcha image
        // and its timestamp are renewed and the typed code is cleared, so the next attempt uses a
        // new pair.
        if (StringUtil.strNotNull(email_error)) {
            showToast(email_error);
            showReadModeView();
            clearVerifyInput();
        }

    }

    /**
     * Handles a failed SMS code request; an empty message leaves the screen unchanged.
     */
    private void handleVerifyError(JSONObject jsonObject) {
        String message = JsonUtil.getString(jsonObject, "message");
        if (StringUtil.strNotNull(message)) {
            showToast(message);
            clearVerifyInput();
        }
    }


    /**
     * 发送验证码成功，一分钟后才能再次接收
     */
    private void startCountdown() {
        // Set here rather than when the request was sent, so submitPhoneReset waits for the
        // server's confirmation.
        codeSent = true;
        getCodeButton.setClickable(false);
        getCodeButton.setText("60秒");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 60000 ms in total with 1000 ms ticks gives 60 one-second steps, matching the "60秒" label
        // set just above.
        countDownTimer = new PasswordForgetCountDownTimer(this, 60000, 1000);
        countDownTimer.start();
    }

    private void resetGetCodeButton() {
        // Re-enables the button after the countdown; codeSent stays true, so a code already
        // received can still be submitted.
        getCodeButton.setText(R.string.register_get_code);
        getCodeButton.setClickable(true);
    }

    private void handlePhoneResetError(JSONObject jsonObject) {
        String message = JsonUtil.getString(jsonObject, "message");
        if (StringUtil.strNotNull(message)) {
            showToast(message);
            // Only the SMS code is cleared; the number and the new password stay for a retry.
            clearCodeInput();
        }
    }

    private void showPasswordChanged() {
        showToast("密码已修改成功，请重新登录");
        // Closes the screen after success; nothing is passed back to the caller.
        finish();
    }

    private void showToast(String message) {
        // Uses the application context, so a toast raised just before finish() is not tied to the
        // closing activity.
        Toast.makeText(ReaderApplication.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    private void clearVerifyInput() {
        if (verifyEdit != null) {
            verifyEdit.setText("");
        }
    }

    private void clearCodeInput() {
        if (codeEdit != null) {
            codeEdit.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radio_btn_verify_email:
                selectEmailChannel();
                break;
            case R.id.radio_btn_verify_phone:
                selectPhoneChannel();
                break;
            case R.id.img_verify:
                // Tapping the captcha image loads a new image with a new timestamp.
                showReadModeView();
                break;
            case R.id.btn_send:
                submitEmailForget();
                break;
            case R.id.ver_text_get_code:
                requestPhoneCode();
                break;
            case R.id.ver_btn_send:
                submitPhoneReset();
                break;

            default:
                break;
        }
    }

    private void selectPhoneChannel() {
        channelGroup.clearCheck();
        channelGroup.check(R.id.radio_btn_verify_phone);
        // Only one form is visible at a time; the hidden form keeps its typed text.
        emailLayout.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.VISIBLE);
    }

    private void selectEmailChannel() {
        channelGroup.clearCheck();
        channelGroup.check(R.id.radio_btn_verify_email);
        emailLayout.setVisibility(View.VISIBLE);
        phoneLayout.setVisibility(View.GONE);
    }

    private void submitEmailForget() {
        String email = emailEdit.getText().toString().trim();
        // The email format is checked before the captcha, so only the first failing field gets
        // focus and a toast.
        if (!Validation.emailCheck(email)) {
            emailEdit.requestFocus();
            showToast(getString(R.string.please_input_email_error));
            return;
        }
        String verifyText = verifyEdit.getText().toString().trim();
        if (!Validation.verifyForgetCheck(verifyText)) {
            verifyEdit.requestFocus();
            showToast(getString(R.string.please_input_verify_error));
            return;
        }
        // A new helper is keyed for each request; only the email is encrypted, while the captcha
        // code and timestamp go as they are.
        RSACodeHelper codeHelper = new RSACodeHelper();
        codeHelper.initKey();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("email", codeHelper.encrypt(email));
        map.put("code", verifyText);
        map.put("t", verifyTimestamp);
        syncThread = new StringSyncThread(handler, "/accounts/forgot/encode", WHATE_SEND_EMIAL, map);
        syncThread.execute(EnumMethodType.POST);
        // Shown after the thread starts; handleMessage dismisses it once the reply has been
        // handled.
        progressDialog = ProgressDialog.show(this, getString(R.string.dialog_title), "发送请求中，请稍后。");
    }


    private void submitPhoneReset() {

        // The guard only checks that a code was confirmed; the three fields are posted as typed
        // after trimming.
        if (!codeSent) {
            showToast(getString(R.string.please_input_code));
            return;
        }

        String mobile = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();

        RSACodeHelper codeHelper = new RSACodeHelper();
        codeHelper.initKey();
        Map<String, Object> map = new HashMap<String, Object>();
        // The mobile number and the new password are encrypted; the SMS code is sent as typed.
        map.put("mobile", codeHelper.encrypt(mobile));
        map.put("code", code);
        map.put("password", codeHelper.encrypt(password));

        syncThread = new StringSyncThread(handler, "/mobile/modifypass", WHATE_CHANG_PASS_BY_PHONE, map);
        syncThread.execute(EnumMethodType.POST);
        progressDialog = ProgressDialog.show(this, getString(R.string.dialog_title), "发送请求中，请稍后。");
    }

    private void requestPhoneCode() {
        String mobile = phoneEdit.getText().toString().trim();
        // An invalid number stops here before codeSent is touched, so a code confirmed earlier
        // stays usable.
        if (!Validation.mobileCheck(mobile)) {
            showToast(getString(R.string.please_write_right_phone_num));
            return;
        }

        RSACodeHelper codeHelper = new RSACodeHelper();
        codeHelper.initKey();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", codeHelper.encrypt(mobile));
        map.put("from", "forget");
        syncThread = new StringSyncThread(handler, "/mobile/send", WHATE_FETCH_PHONE_CODE, map);
        syncThread.execute(EnumMethodType.POST);
        // Cleared after the request starts, so the new send must be confirmed before
        // submitPhoneReset will post; if that request fails, it stays false.
        codeSent = false;
        progressDialog = ProgressDialog.show(this, getString(R.string.dialog_title), "发送请求中，请稍后。");

    }
}
