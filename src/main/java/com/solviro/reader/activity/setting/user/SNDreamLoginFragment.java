/*
 * Runs a combined login and phone-registration form in a fragment and switches between them
 * through loginMode, which is set from outside through the static access methods. Login posts an
 * encrypted account and password to /accounts/login/encode. Registration requires a prior code
 * request to /mobile/send and then posts to /accounts2/register/encode. A web login that returns
 * to onActivityResult starts a GET with the key it hands back. Every reply lands in handleMessage,
 * where what 1, 2 and 9 select code, register and login handling, and the cancelled flag drops
 * replies after the user cancels the progress dialog. A keyboard layout listener is attached to
 * the window's decor view in onCreateView and removed in onDestroyView.
 */
package com.solviro.reader.activity.setting.user;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.read.ChapterReplyCtrl;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.LoginSyncThread;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.Validation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.SNDreamLoginTabListener;
import unnamed.SNDreamKeyboardHeightListener;
import unnamed.SNDreamCountDownTimer;

// 手机和邮箱登录
public class SNDreamLoginFragment extends BaseFragment implements DialogInterface.OnCancelListener, View.OnClickListener {

    // 供 unnamed 包中的监听器和倒计时类访问
    public static int accessNavigationBarHeight(SNDreamLoginFragment fragment) {
        return fragment.getNavigationBarHeight();
    }

    /**
     * Sets the mode that onClick reads: 0 submits a login, and any other value submits a
     * registration.
     */
    public static int accessSetLoginMode(SNDreamLoginFragment fragment, int loginMode) {
        fragment.loginMode = loginMode;
        return loginMode;
    }

    public static View accessCodeLayout(SNDreamLoginFragment fragment) {
        return fragment.codeLayout;
    }

    public static EditText accessAccountEdit(SNDreamLoginFragment fragment) {
        return fragment.accountEdit;
    }

    public static TextView accessForgetPasswordView(SNDreamLoginFragment fragment) {
        return fragment.forgetPasswordView;
    }

    public static String accessEmailLabel(SNDreamLoginFragment fragment) {
        return fragment.emailLabel;
    }

    /**
     * savedText is only written and read through these accessors; nothing else in this class uses
     * it.
     */
    public static String accessSetSavedText(SNDreamLoginFragment fragment, String savedText) {
        fragment.savedText = savedText;
        return savedText;
    }

    public static void accessResetGetCodeButton(SNDreamLoginFragment fragment) {
        fragment.resetGetCodeButton();
    }

    public static EditText accessPasswordEdit(SNDreamLoginFragment fragment) {
        return fragment.passwordEdit;
    }

    public static TextView accessGetCodeView(SNDreamLoginFragment fragment) {
        return fragment.getCodeView;
    }

    public static String accessSavedEmail(SNDreamLoginFragment fragment) {
        return fragment.savedEmail;
    }

    public static String accessSetSavedEmail(SNDreamLoginFragment fragment, String savedEmail) {
        fragment.savedEmail = savedEmail;
        return savedEmail;
    }

    public static String accessSavedText(SNDreamLoginFragment fragment) {
        return fragment.savedText;
    }

    public static String accessPhoneLabel(SNDreamLoginFragment fragment) {
        return fragment.phoneLabel;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views and listeners are set up first, and the labels are filled only while attached,
        // because getString needs the host.
        rootView = inflater.inflate(R.layout.fragment_sndream_login, container, false);
        initViews();
        initListeners();
        if (isAdded()) {
            phoneLabel = getString(R.string.login_text_phone);
            emailLabel = getString(R.string.login_text_email_or_phone);
        }
        setupKeyboardListener();
        return rootView;
    }

    private void initListeners() {
        loginTypeGroup.setOnCheckedChangeListener(new SNDreamLoginTabListener(this));
        loginButtonLayout.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
    }

    private void initViews() {
        accountEdit = (EditText) rootView.findViewById(R.id.editText_login_phone);
        passwordEdit = (EditText) rootView.findViewById(R.id.editText_login_password);
        codeEdit = (EditText) rootView.findViewById(R.id.editText_login_code);
        forgetPasswordView = (TextView) rootView.findViewById(R.id.textView_login_forget_password);
        getCodeView = (TextView) rootView.findViewById(R.id.textView_login_get_code);
        loginTypeGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup_login);
        loginTypeRadio = (RadioButton) rootView.findViewById(R.id.radioButton_login_login);
        registerRadio = (RadioButton) rootView.findViewById(R.id.radioButton_login_register);
        codeLayout = rootView.findViewById(R.id.layout_login_code);
        loginCard = (CardView) rootView.findViewById(R.id.cardView_login);
        loginButtonLayout = (FrameLayout) rootView.findViewById(R.id.layout_login_button);

        // The form starts in login mode: the code row is hidden but keeps its space, and the
        // forgot-password link is shown.
        codeLayout.setVisibility(View.INVISIBLE);
        forgetPasswordView.setVisibility(View.VISIBLE);
        // Prefills the account with the value that login() saves under "email", which may be a
        // phone number.
        savedEmail = ConfigService.getStringValue("email");
        accountEdit.setText(savedEmail);

        // The card sizing below needs the host activity, so it is skipped when detached or when
        // the layout has no card.
        if (!isAdded() || loginCard == null) return;
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        int screenHeight = outMetrics.heightPixels;
        // Side margins are this fraction of the width and the top margin is the fraction minus
        // 0.01 of the height. A 1080×1920 screen gets 151px sides and a 249px top. A screen 480px
        // wide or less uses 0.08, so 480×854 gets 38px sides and a 59px top. The bottom margin is
        // always 10dp.
        double margin = 0.14;
        if (screenWidth<=480)
            margin = 0.08; // For small mobile phone
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cardParams.setMargins((int) (margin*screenWidth), (int) ((margin-0.01)*screenHeight), (int) (margin*screenWidth), ChapterReplyCtrl.DensityUtil.dip2px(getActivity(), 10));
        loginCard.setLayoutParams(cardParams);
    }

    // 键盘弹出事件监听
    private void setupKeyboardListener() {
        if (getActivity() == null) {
            return;
        }
        // The listener is kept together with the decor view it was added to, so onDestroyView can
        // remove exactly that registration.
        final View decorView = getActivity().getWindow().getDecorView();
        if (decorView != null) {
            keyboardListener = new SNDreamKeyboardHeightListener(this, decorView);
            keyboardDecorView = decorView;
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        }
    }

    @Override
    public void onDestroyView() {
        // The decor view belongs to the activity and outlives this fragment's view, so the
        // listener is detached here along with both references.
        if (keyboardDecorView != null && keyboardListener != null) {
            keyboardDecorView.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardListener);
        }
        keyboardDecorView = null;
        keyboardListener = null;
        super.onDestroyView();
    }

    @TargetApi(17)
    private int getNavigationBarHeight() {
        if (getActivity() == null) {
            return DensityUtil.dip2px(ReaderApplication.getInstance(), 40);
        }
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int usableHeight = dm.heightPixels; // 屏幕高度
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int realHeight = dm.heightPixels; // 屏幕高度
        return (realHeight>usableHeight) ? realHeight-usableHeight : 0;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (onDestory) {
            return false;
        }
        // The dialog is dismissed before the cancel check so it never stays up, even for a reply
        // that is then ignored.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Replies that arrive after the user cancelled the dialog are ignored here.
        if (cancelled) {
            return false;
        }
        String resDataString = (String)msg.obj;
        // A null body counts as a network failure, but the toast and early return happen only
        // while attached.
        if (resDataString == null && isAdded()) {
            Toast.makeText(getActivity(), R.string.network_server_fail, Toast.LENGTH_SHORT).show();
            return false;
        }
        JSONObject json = JsonUtil.getJSONObject(resDataString);
        String resultMessage = JsonUtil.getString(json, "message");
        // money is read for every reply but is used only by a successful login.
        int money = JsonUtil.getInt(json, "money");

        switch (msg.what) {
            case 1:  // 请求验证码
                // A successful code request starts the 60-second countdown; a failure only shows
                // the server message, if there is one.
                if (JsonUtil.getBoolean(json, "result") == true) {
                    startCountDown();
                } else {
                    showSendCodeError(json);
                }
                break;
            case 2:  // 注册
                if (JsonUtil.getBoolean(json, "result") == true) {
                    onRegisterSuccess(json);
                } else {
                    showLoginFailure(json);
                }
                break;
            // A successful login passes the reply to setNormLogin and closes the host with the
            // money value.
            case 9:  // 登录结果
                if (JsonUtil.getBoolean(json, "result") == false) {
                    showLoginError(resultMessage);
                } else {
                    setNormLogin(json);
                    finishWithMoney(money);
                }
                break;
            case 10:  // 显示等待框
                // Posted by sendWaitingMessage after a web login. The dialog gets this fragment as
                // its cancel listener but is then made non-cancelable, so the user waits for the
                // reply. This case and case 11 return false instead of true.
                progressDialog = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.login_waiting), true, true, this);
                progressDialog.setCancelable(false);
                return false;
            case 11:
                return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be WEB_LOGIN; the returned key alone
        // drives the GET login.
        if (WEB_LOGIN == requestCode && WEB_LOGIN == resultCode) {
            cancelled = false;
            // The waiting dialog is requested through the handler as what 10 rather than shown
            // directly.
            sendWaitingMessage();
            String key = data.getStringExtra("key");
            syncThread = new LoginSyncThread(handler, key);
            syncThread.execute(EnumMethodType.GET);
        }
        // 1001 is the result RegisterPhoneActivity sets after registering, so a registration
        // finished there also closes this fragment's host.
        if (REQUEST_CODE_REGISTER_PHONE == requestCode && RESULT_CODE_REGISTER_PHONE == resultCode) {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View view) {
        // While offline every click is refused with a toast before any view-specific handling.
        if (!isNetworkConnected()) {
            if (isAdded()) Toast.makeText(getActivity(), R.string.network_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        switch (view.getId()) {
            case R.id.textView_login_forget_password:
                openForgetPassword();
                break;
            case R.id.textView_login_get_code:
                requestCode();
                break;
            case R.id.layout_login_button:
                if (loginMode == 0)
                    submitLogin();
                else
                    submitRegister();
                break;
        }
    }

    /**
     * 打开忘记密码页面
     */
    private void openForgetPassword() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PasswordForgetActivity.class);
        startActivity(intent);
    }

    private void submitRegister() {
        submitRegisterWithCode();
    }

    /**
     * 提交登录
     */
    private void submitLogin() {
        // Account and password are taken untrimmed, and the account must pass either the email
        // check or the mobile check.
        String account = accountEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        if (account == null || "".equals(account)) {
            this.accountEdit.requestFocus();
            if (isAdded()) Toast.makeText(getActivity(), R.string.please_input_email_or_phone, Toast.LENGTH_SHORT).show();
        } else if (!Validation.emailCheck(account) && !Validation.mobileCheck(account)) {
            this.accountEdit.requestFocus();
            if (isAdded()) Toast.makeText(getActivity(), R.string.please_input_email_or_phone_error, Toast.LENGTH_SHORT).show();
        } else if (password == null || "".equals(password)) {
            this.passwordEdit.requestFocus();
            if (isAdded()) Toast.makeText(getActivity(), R.string.please_input_password, Toast.LENGTH_SHORT).show();
        } else {
            // This dialog is cancelable with this fragment as listener, so cancelling it leads to
            // onCancel and the login reply is dropped.
            progressDialog = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.login_waiting), true, true, this);
            login(account, password);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Each new request clears this flag again.
        cancelled = true;
        // Stops the request held in syncThread; replies from any request are also dropped through
        // the flag.
        cancelThread(syncThread);
    }

    /**
     * 登录失败
     */
    private void showLoginError(String msg) {
        if (StringUtil.strIsNull(msg))
            msg = "登录失败";
        if (isAdded()) Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Both credentials are encrypted, and the account goes under the "email" key whether it is an
     * email or a phone number. The reply arrives as what 9.
     */
    public void login(String account, String password) {
        cancelled = false;
        Map<String, Object> param = new HashMap<String, Object>();

        RSACodeHelper rc = new RSACodeHelper();
        rc.initKey();
        param.put("email", rc.encrypt(account));
        param.put("password", rc.encrypt(password));

        syncThread = new LoginSyncThread(handler, "/accounts/login/encode", 9, param);
        syncThread.execute(EnumMethodType.POST);
        // The account is saved as soon as the request starts, whatever the outcome, and initViews
        // prefills it next time.
        ConfigService.saveValue("email", account);
    }

    /**
     * 登录成功后关闭
     */
    private void finishWithMoney(int money) {
        // Hides the soft keyboard before finishing, using the decor view's token when the window
        // has one.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        Intent intent = new Intent();
        intent.putExtra("money", money);
        // Result code 1 carries the money from the reply and passes on the host's dType extra,
        // which defaults to 0.
        intent.putExtra("dType", getActivity().getIntent().getIntExtra("dType", 0));
        getActivity().setResult(1, intent);
        getActivity().finish();
    }

    private void sendWaitingMessage() {
        Message msg = handler.obtainMessage();
        msg.what = 10;
        msg.sendToTarget();
    }

    /**
     * 点击请求验证码，判断手机号码是否正确并使用网络请求验证码
     */
    private void requestCode()
    {
        String phone = accountEdit.getText().toString().trim();
        // Besides mobileCheck, the trimmed number must be exactly 11 characters.
        if (!Validation.mobileCheck(phone) || phone.length() != 11) {
            showToast2(getString(R.string.please_write_right_phone_num));
        } else {
            RSACodeHelper r = new RSACodeHelper();
            r.initKey();

            Map<String, Object> param = new HashMap<String, Object>();
            param.put("mobile", r.encrypt(phone));
            param.put("from", "sign");
            // Cleared before the request so that an earlier cancel does not swallow this reply.
            cancelled = false;
            syncThread = new StringSyncThread(handler, "/mobile/send", 1, param);
            syncThread.execute(EnumMethodType.POST);
            // Set as soon as the request starts; submitRegisterWithCode checks only this flag, not
            // whether a code actually arrived.
            codeRequested = true;
            progressDialog = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), "发送请求中，请稍后。");
        }
    }

    /**
     * 注册后需要验证码
     */
    private void submitRegisterWithCode()
    {
        if(!codeRequested) {
            showToast2(getString(R.string.please_get_code_first));
        } else {
            String phone = accountEdit.getText().toString().trim();
            String code = codeEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString().trim();

            // Checks run in the order code, phone, password; the phone must pass telCheck and also
            // be 11 characters long.
            if(StringUtil.strIsNull(code)) {
                showToast2(getString(R.string.please_input_code));
            } else if(!Validation.telCheck(phone) || phone.length() != 11) {
                showToast2(getString(R.string.validate_phone_failed));
            } else if(!Validation.pwdCheck(password)) {
                showToast2(getString(R.string.validate_pwd_failed));
            } else {
                Map<String, Object> param = new HashMap<String, Object>();

                RSACodeHelper rc = new RSACodeHelper();
                rc.initKey();
                param.put("mobile", rc.encrypt(phone));
                param.put("password", rc.encrypt(password));
                param.put("code", code);
                cancelled = false;
                // The reply comes back as what 2, and the get-code button is reset so another code
                // can be requested if this fails.
                registerThread = new LoginSyncThread(handler, "/accounts2/register/encode", 2, param);
                registerThread.execute(EnumMethodType.POST);
                resetGetCodeButton();
                progressDialog = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), "发送请求中，请稍后。");
            }
        }
    }

    private void resetGetCodeButton() {
        getCodeView.setText(R.string.register_get_code);
        getCodeView.setClickable(true);
    }

    private void showToast2(String msg) {
        if (isAdded()) Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // The timer is handed this fragment; getCodeView and resetGetCodeButton are reachable from
        // it only through the static access methods.
        codeRequested = true;
        getCodeView.setClickable(false);
        getCodeView.setText("60秒");
        new SNDreamCountDownTimer(this, 60*1000, 1000).start();
    }

    private void showSendCodeError(JSONObject json) {
        showServerMessage(json);
    }

    private void showServerMessage(JSONObject json) {
        String msg = JsonUtil.getString(json, "message");
        // Nothing is shown when the server sends no message.
        if (StringUtil.strNotNull(msg)) showToast2(msg);
    }

    /**
     * 注册成功
     */
    private void onRegisterSuccess(JSONObject json) {
        showToast2("注册成功");
        setNormLogin(json);
        // Sets 1001 on the host without finishing it, so the form stays open.
        if (isAdded()) getActivity().setResult(RESULT_CODE_REGISTER_PHONE);
    }

    private void showLoginFailure(JSONObject json) {
        showServerMessage(json);
    }

    private boolean     codeRequested = false;

    private View        rootView;

    private RadioGroup  loginTypeGroup;
    private RadioButton loginTypeRadio;
    private RadioButton registerRadio;

    private CardView    loginCard;
    private FrameLayout loginButtonLayout;
    private EditText    accountEdit;
    private EditText    passwordEdit;
    private View        codeLayout;
    private TextView    forgetPasswordView;
    private EditText    codeEdit;
    private TextView    getCodeView;

    private ProgressDialog      progressDialog;
    /**
     * True from a dialog cancel until the next request; handleMessage checks it.
     */
    private boolean             cancelled;
    private View                keyboardDecorView;
    private SNDreamKeyboardHeightListener keyboardListener;
    private StringSyncThread    registerThread;

    private int     loginMode   = 0;  // 0：登录 1：注册
    private String  savedText;
    private String  savedEmail;
    /**
     * Both labels are read from resources in onCreateView and exposed through the access methods;
     * they stay null if the fragment was not attached at that time.
     */
    private String  phoneLabel;
    private String  emailLabel;

    public static final int     WEB_LOGIN = 1000;  // 网页登录后返回的状态码
    /**
     * Request code under which a 1001 result closes the host in onActivityResult.
     */
    public static final int     REQUEST_CODE_REGISTER_PHONE = 1002;
    public static final int     RESULT_CODE_REGISTER_PHONE = 1001;
}
