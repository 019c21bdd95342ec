/*
 * Phone-binding dialog built on the base setting dialog: it adds phone, password and code fields
 * and a get-code button. Pressing the button checks the number, encrypts it with RSACodeHelper and
 * posts it to "/mobile/send" on a StringSyncThread while a progress dialog is shown. The reply
 * goes to BindPhoneHandlerCallback, which reaches back in through the static helpers to the
 * progress dialog, the countdown and the response toast. Pressing OK hands the three field values
 * to the registered OnBindPhoneOkClickListener, which does the binding itself.
 */
package com.solviro.reader.activity.home.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.Validation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.BindPhoneHandlerCallback;
import unnamed.CodeCountDownTimer;

public class BindPhoneDialog extends BaseSettingDialog implements View.OnClickListener, BaseSettingDialog.OnOkClickListener {
    private View rootView2;
    private EditText phoneEdit, passwordEdit, codeEdit;
    private TextView codeButton;//验证码
    private ProgressDialog progressDialog;

    // Give the request callback and countdown timer access to this dialog
    public static ProgressDialog getProgressDialog(BindPhoneDialog dialog) {
        return dialog.progressDialog;
    }

    public static TextView getCodeButton(BindPhoneDialog dialog) {
        return dialog.codeButton;
    }

    public static void startCountdownOf(BindPhoneDialog dialog) {
        dialog.startCountdown();
    }

    public static void showCodeResponseOf(BindPhoneDialog dialog, JSONObject result) {
        dialog.showCodeResponse(result);
    }

    protected BindPhoneDialog(Context context) {
        super(context);
        initView(context);
    }

    protected BindPhoneDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    /**
     * Runs after the base initView, so setCustomView finds the panel ready. Registering this
     * dialog as the OK listener routes the base dialog's OK button to clickOk below.
     */
    private void initView(Context context) {
        rootView2 = View.inflate(context, R.layout.dialog_custom_bind_phone, null);
        phoneEdit = (EditText) rootView2.findViewById(R.id.editText_phone);
        passwordEdit = (EditText) rootView2.findViewById(R.id.editText_password);
        codeEdit = (EditText) rootView2.findViewById(R.id.editText_code);
        codeButton = (TextView) rootView2.findViewById(R.id.textView_get_code);
        codeButton.setOnClickListener(this);
        setOnOkClickListener(this);
        setCustomView(rootView2);
        setTitle("绑定手机");
        setTopBackground(R.drawable.dialog_top_bg_green);
        setIcon(R.drawable.sn_bindphone_top);
    }

    @Override
    public void clickOk() {
        // Without a registered listener the OK press does nothing. The values are passed untrimmed
        // and unchecked, so any validation belongs to the listener.
        if (bindPhoneOkClickListener != null && rootView2 != null
                && phoneEdit != null && passwordEdit != null && codeEdit != null) {
            String phone = phoneEdit.getText().toString();
            String password = passwordEdit.getText().toString();
            String code = codeEdit.getText().toString();
            bindPhoneOkClickListener.clickBindPhoneOk(phone, password, code);
        }
    }

    // <editor-fold defaultstate="collapsed" desc="bind phone ok click listener">
    private OnBindPhoneOkClickListener bindPhoneOkClickListener;

    public void setOnBindPhoneOkClickListener(OnBindPhoneOkClickListener onBindPhoneOkClickLister) {
        this.bindPhoneOkClickListener = onBindPhoneOkClickLister;
    }

    public interface OnBindPhoneOkClickListener {
        void clickBindPhoneOk(String phone, String password, String code);
    }
    // </editor-fold>

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_get_code:
                // 发送验证码
                String fetchPhoneNo = phoneEdit.getText().toString().trim();
                // Both checks must pass: the string must have 11 characters and
                // Validation.mobileCheck must accept it. A 10-digit number shows the wrong-number
                // toast and sends nothing.
                if (Validation.mobileCheck(fetchPhoneNo) && fetchPhoneNo.length() == 11) {
                    RSACodeHelper rsaCodeHelper = new RSACodeHelper();
                    // A new helper and key are made for each request. Only the phone number is
                    // encrypted; "from" is sent as the plain value "sign".
                    rsaCodeHelper.initKey();
                    Map<String, Object> params = new HashMap<>();
                    params.put("mobile", rsaCodeHelper.encrypt(fetchPhoneNo));
                    params.put("from", "sign");
                    StringSyncThread stringSyncThread = new StringSyncThread(new Handler(new BindPhoneHandlerCallback(this)), "/mobile/send", params);
                    stringSyncThread.execute(new EnumMethodType[]{EnumMethodType.POST});
                    codeRequested = true;
                    // The progress dialog is kept in a field so that the request callback can
                    // reach it through getProgressDialog.
                    progressDialog = ProgressDialog.show(getContext(), getContext().getString(R.string.dialog_title), "发送请求中，请稍后。");
                } else {
                    showToast(getContext().getString(R.string.please_write_right_phone_num));
                }
                break;

        }
    }


    private boolean codeRequested;

    /**
     * 验证码倒计时
     */
    private void startCountdown() {
        codeRequested = true;
        codeButton.setClickable(false);
        codeButton.setText(60 + "秒");
        new CodeCountDownTimer(this, 60 * 1000, 1000).start();
    }

    /**
     * 验证码响应
     */
    private void showCodeResponse(JSONObject result) {
        String message = JsonUtil.getString(result, "message");
        if (StringUtil.strNotNull(message)) {
            showToast(message);
        } else {
            showToast("获取验证码失败");
        }
    }

    public TextView getTextView_getCode() {
        return codeButton;
    }

    /**
     * 激活发送验证码按钮
     */
    public void setFetchPhoneCodeBtnEnable() {
        if (codeButton != null) {
            codeButton.setText(R.string.register_get_code);
            codeButton.setClickable(true);
        }
    }

    private void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
