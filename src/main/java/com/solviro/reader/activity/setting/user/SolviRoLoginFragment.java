/*
 * Shows an email-or-phone and password login form and posts the credentials, RSA-encrypted,
 * through a LoginSyncThread whose replies come back to handleMessage. Code 12 carries the login
 * reply, while codes 10 and 11, posted by this fragment to its own handler, reopen or only close
 * the progress dialog around the key-based login that follows a WEB_LOGIN result. A successful
 * login hands the reply to setNormLogin and finishes the host activity with result code 1.
 * Cancelling the dialog sets loginCancelled, so late replies are ignored.
 */
package com.solviro.reader.activity.setting.user;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.LoginSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.Validation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.LoginKeyboardLayoutListener;

public class SolviRoLoginFragment extends BaseFragment implements DialogInterface.OnCancelListener, View.OnClickListener{
    private TextView emailView;
	private TextView passwordView;

	/**
	 * Used as both request code and expected result code; onActivityResult acts only when both
	 * match, e.g. requestCode 1000 with resultCode 1000.
	 */
	public static final int WEB_LOGIN = 1000;
	public static final int REQUEST_CODE_REGISTER_PHONE = 1001;

    /**
     * Set by onCancel and cleared by each new login, so replies that arrive after the user cancels
     * are discarded in handleMessage.
     */
    private boolean loginCancelled;
	private ProgressDialog progressDialog;
	/**
	 * Held so that onDestroyView can remove the exact instance registered in addLayoutListener.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

	/**
	 * 供布局监听器获取导航栏高度
	 */
	public static int navigationBarHeightOf(SolviRoLoginFragment fragment) {
		return fragment.getNavigationBarHeight();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View feedbackView = inflater.inflate(R.layout.fragment_solviro_login, container, false);
		emailView = (TextView) feedbackView.findViewById(R.id.email);
		// Prefills the last account stored by login(), which saves it under "email" whether or not
		// the login succeeds.
		emailView.setText(ConfigService.getStringValue("email"));
		passwordView = (TextView) feedbackView.findViewById(R.id.password);
		feedbackView.findViewById(R.id.login_button).setOnClickListener(this);
        feedbackView.findViewById(R.id.text_password_forget).setOnClickListener(this);
        feedbackView.findViewById(R.id.register_phone).setOnClickListener(this);
        feedbackView.findViewById(R.id.button_back).setOnClickListener(this);
		// Registered on the activity's decor view rather than on this fragment's view, so it stays
		// attached until onDestroyView removes it.
		addLayoutListener();
		return feedbackView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		if (layoutListener != null && getActivity() != null) {
			getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		}
		layoutListener = null;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// A dialog still showing when the fragment is destroyed is dismissed so its window does
		// not outlive the activity.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A web login returns a key, and the login request is started with it; sendStartLoading
		// posts message 10, which opens a non-cancelable dialog when it is handled.
		if (WEB_LOGIN == requestCode && resultCode == WEB_LOGIN) {
			loginCancelled = false;
			sendStartLoading();
			String key = data.getStringExtra("key");
			syncThread = new LoginSyncThread(handler, key);
			syncThread.execute(EnumMethodType.GET);
		}

		// When phone registration returns the same code, the login screen closes as well.
		if (REQUEST_CODE_REGISTER_PHONE == requestCode && resultCode == REQUEST_CODE_REGISTER_PHONE) {
			getActivity().finish();
		}
	}

	/**
	 * 为根视图注册全局布局监听
	 */
	private void addLayoutListener() {
		if(getActivity()!=null) {
			View contentView = getActivity().getWindow().getDecorView();
			if (contentView != null) {
				layoutListener = new LoginKeyboardLayoutListener(SolviRoLoginFragment.this, contentView);
				contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private int getNavigationBarHeight() {
		if (getActivity() == null){
			// TODO 如果取不到activity，这里最好从上下文中获取一个了。
			return DensityUtil.dip2px(getActivity(), 40);
		}

		// The navigation bar height is the real display height minus the usable height: real 1920
		// and usable 1794 give 126 px, and equal heights give 0.
		int usableHeight;
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		usableHeight = metrics.heightPixels;
		// getRealMetrics needs API 17, hence the TargetApi annotation; it overwrites the same
		// metrics object, so usableHeight must be read first.
		getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

		int realHeight = metrics.heightPixels;
		if (realHeight > usableHeight) {
			//navigation bar height
			usableHeight = realHeight - usableHeight;
		} else {
			usableHeight = 0;
		}

		return usableHeight;
	}

	@Override
	public void onClick(View v) {
		if (R.id.login_button == v.getId()) {
            if (!isNetworkConnected()) {
                Toast.makeText(getActivity(), R.string.network_fail, Toast.LENGTH_SHORT).show();
            } else {
                String email = emailView.getText().toString();
                String password = passwordView.getText().toString();
                // Checks run in order (empty account, then a value that is neither an email nor a
                // mobile number, then an empty password), and only the first failure is reported.
                if (email == null || "".equals(email)) {
                    emailView.requestFocus();
                    Toast.makeText(getActivity(), R.string.please_input_email_or_phone, Toast.LENGTH_SHORT).show();
                } else if (!Validation.emailCheck(email) && !Validation.mobileCheck(email)) {
                    emailView.requestFocus();
                    Toast.makeText(getActivity(), R.string.please_input_email_or_phone_error, Toast.LENGTH_SHORT).show();
                } else if (password == null || "".equals(password)) {
                    passwordView.requestFocus();
                    Toast.makeText(getActivity(), R.string.please_input_password, Toast.LENGTH_SHORT).show();
                } else {
                    // This dialog is cancelable and reports to onCancel, which is how the user
                    // aborts a pending login.
                    progressDialog = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.login_waiting), true, true, this);
                    login(email, password);
                }
            }
		} else if (v.getId() == R.id.text_password_forget){
            if (!isNetworkConnected()) {
                Toast.makeText(getActivity(), R.string.network_fail, Toast.LENGTH_SHORT).show();
            } else {
                Intent forgetPass = new Intent();
                forgetPass.setClass(getActivity(), PasswordForgetActivity.class);
                startActivity(forgetPass);
            }
        } else if (v.getId() == R.id.register_phone){
            if (!isNetworkConnected()) {
                Toast.makeText(getActivity(), R.string.network_fail, Toast.LENGTH_SHORT).show();
            } else {
                Intent registerPhoneIntent = new Intent();
                registerPhoneIntent.setClass(getActivity(), RegisterPhoneActivity.class);
                startActivityForResult(registerPhoneIntent, REQUEST_CODE_REGISTER_PHONE);
            }
        } else if (v.getId() == R.id.button_back) {
		    // Back returns RESULT_OK with an empty intent, which the caller can tell apart from
		    // result code 1 after a login.
		    getActivity().setResult(Activity.RESULT_OK, new Intent());
		    getActivity().finish();
        }
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (onDestory) {
			return false;
		}
		// Every message first closes the current dialog; message 10 then opens a fresh one, so at
		// most one is showing.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
        // After a cancel, replies are ignored, but the dialog has already been closed above.
        if (loginCancelled) {
            return false;
        }
		// Messages 10 and 11 carry no payload, so obj is null for them; case 12 treats a null
		// reply as a server failure.
		String result = (String) msg.obj;
		JSONObject jsonObject = JsonUtil.getJSONObject(result);
		String message = JsonUtil.getString(jsonObject,"message");
		int money = JsonUtil.getInt(jsonObject, "money");

		switch (msg.what) {
			case 10: {
				progressDialog = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.login_waiting), true, true, this);
				// Made non-cancelable here, so the key-based login cannot be aborted from this
				// dialog.
				progressDialog.setCancelable(false);
				return false;
			}
			case 11: {
				return false;
			}
			case 12: {
				boolean loginResult = JsonUtil.getBoolean(jsonObject, "result");
				if (loginResult) {
                    if (isAdded()) {
                        StatService.onEvent(getActivity(),"login_normal", "账号密码登录", 1);
                    }
					setNormLogin(jsonObject);
					finishWithMoney(money);
				} else {
					// A null reply means no body came back, which is reported as a server failure
					// rather than as a login error.
					if (result == null){
                        if (isAdded()) {
                            Toast.makeText(getActivity(), R.string.network_server_fail, Toast.LENGTH_SHORT).show();
                        }
						return false;
					}
					showLoginError(message);
				}
				break;
			}
			default:
				break;
		}
		return true;
	}

	private void showLoginError(String message) {
		if (StringUtil.strIsNull(message)) {
			message = "登录失败";
		}
		if (isAdded()) {
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		}
		// Posts message 11, whose only effect is the dialog dismissal at the top of handleMessage.
		sendStopLoading();
	}

	/**
	 * 普通登陆，需要对用户名与密码进行加密处理。
	 *
	 * @param email
	 * @param password
	 */
	public void login(String email, String password) {
        // Cleared so that a cancel from an earlier attempt does not cause this reply to be
        // ignored.
        loginCancelled = false;
		Map<String, Object> map = new HashMap<String, Object>();
		RSACodeHelper codeHelper = new RSACodeHelper();
		codeHelper.initKey();
		// A new helper is keyed per call, and both fields are encrypted before the POST with
		// message code 12.
		map.put("email", codeHelper.encrypt(email));
		map.put("password", codeHelper.encrypt(password));
        syncThread = new LoginSyncThread(handler, "/accounts/login/encode", 12, map);
		syncThread.execute(EnumMethodType.POST);

        // Saved before the reply arrives, so onCreateView prefills the account even after a failed
        // login.
        ConfigService.saveValue("email", email);
	}

	/**
	 * 绑定WIFI
	 */
	public void bindWIFI() {
		int bookId = ReaderApplication.getInstance().getRecommendBookId();
		// Runs only when the application holds a non-zero recommended book id; its reply comes
		// back with code 13, which handleMessage does not match, so the only effect there is
		// closing the dialog.
		if (bookId != 0) {
			syncThread = new LoginSyncThread(handler, Constants.ANDROID_URL_BIND_WIFI + "?bookId=" + bookId, 13);
			syncThread.execute(EnumMethodType.GET);
		}
	}

	/**
	 * 登陆完成
	 *
	 * @param money
	 */
	private void finishWithMoney(int money) {
		// peekDecorView returns null when the window has no decor yet, and then there is no
		// keyboard to hide.
		View view = getActivity().getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		Intent intent = new Intent();
		intent.putExtra("money", money);
		intent.putExtra("dType", getActivity().getIntent().getIntExtra("dType", 0));
		// Result code 1 sets this apart from the back button's RESULT_OK; dType is copied from the
		// caller's own intent, with 0 if it is absent.
		getActivity().setResult(1, intent);
		getActivity().finish();
	}

    @Override
    public void onCancel(DialogInterface dialog) {
        // Set before the thread is cancelled, so a reply already queued on the handler is still
        // ignored.
        loginCancelled = true;
        cancelThread(syncThread);
    }

    private void sendStartLoading() {
		Message message = handler.obtainMessage();
		// Codes 10 and 11 are local loading signals handled in handleMessage, not server replies.
		message.what = 10;
		message.sendToTarget();
	}

	private void sendStopLoading() {
		Message message = handler.obtainMessage();
		message.what = 11;
		message.sendToTarget();
	}


}
