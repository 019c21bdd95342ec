/*
 * A sign-in screen offering Weibo, QQ (or a web login page on other site types), Baidu, WeChat and
 * visitor login. Each path gets a code, token or key from its SDK or activity, shows a waiting
 * dialog by posting message 10 to the handler, then starts a LoginSyncThread against the server.
 * Server replies come back through handleMessage, which parses the JSON and either stores the
 * login and finishes the activity with a money result or shows an error. The loginCancelled flag
 * is shared by every path: it is cleared when an attempt starts and set when the dialog is
 * cancelled. onCreate must run before any click, since it builds the SDK objects and registers the
 * WeChat receiver that onDestroy unregisters.
 */
package com.solviro.reader.activity.setting.user;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.baidu.api.AsyncBaiduRunner;
import com.baidu.api.Baidu;
import com.baidu.api.BaiduDialog;
import com.baidu.api.BaiduDialogError;
import com.baidu.api.BaiduException;
import com.baidu.mobstat.StatService;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.LoginSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.dic.EnumThirdpartType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.WeiXinUtil;
import com.solviro.reader.util.WeiboUtil;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.WeixinLoginReceiver;
import unnamed.BaiduUserInfoListener;
import unnamed.QqLoginListener;
import unnamed.WeiboLoginListener;

/**
 * @ClassName: ThirdpartLoginFragment
 * @Description: 第三方登录
 */
public class ThirdpartLoginFragment extends BaseFragment implements
		DialogInterface.OnCancelListener, View.OnClickListener {

	/**
	 * Used as both request code and expected result code for WebLoginActivity; onActivityResult
	 * acts only when both match it.
	 */
	public static final int WEB_LOGIN = 1000;
	/**
	 * Static, so shared by every instance; it stays empty until initThirdpartConfig runs in
	 * onCreate.
	 */
	public static String APP_KEY;
	public static String APP_SECRET;
	public static String REDIRECT_URL;
	public static String SCOPE;

	private static String authTokenUrl;

	private ProgressDialog loadingDialog;
	private Baidu baiduApi;
	private Tencent tencentApi;
	private WeiXinUtil weixinUtil;
	private boolean visitorLoginPending;
	/**
	 * While true, handleMessage drops every message after dismissing the dialog.
	 */
	private boolean loginCancelled;// 是否被用户手动取消登录

	/**
	 * Third-party logins run on this field, not on syncThread.
	 */
	protected LoginSyncThread thirdThread;
	private WeiboAuth weiboAuth;
	/**
	 * handleMessage tells normal and visitor results apart by these values in msg.what; they
	 * differ from the 10 and 11 used for dialog control.
	 */
	private final int normalLoginType = 63574;
	private final int visitorLoginType = 61474;

	static {
		APP_KEY = "";
		APP_SECRET = "";
		REDIRECT_URL = "";
		SCOPE = "";

		authTokenUrl = "";
	}

	public ThirdpartLoginFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

		// All five login buttons route to onClick, which branches on the view id.
		View view = inflater.inflate(R.layout.fragment_thirdpart_login,
				container, false);
		view.findViewById(R.id.tvWeibo).setOnClickListener(this);
		view.findViewById(R.id.tvQq).setOnClickListener(this);
		view.findViewById(R.id.tvBd).setOnClickListener(this);
		view.findViewById(R.id.tvWx).setOnClickListener(this);
		view.findViewById(R.id.tvVT).setOnClickListener(this);

		return view;
	}

	/**
	 * Must run before WeiboAuth is built in onCreate, because that constructor reads APP_KEY,
	 * REDIRECT_URL and SCOPE.
	 */
	private void initThirdpartConfig() {
		APP_KEY = WeiboUtil.getAppKey();
		APP_SECRET = WeiboUtil.getAppSecret();
		REDIRECT_URL = WeiboUtil.getRedirectUrl();
		SCOPE = "get_user_info";

		authTokenUrl = "https://open.weibo.cn/oauth2/access_token";
	}

	public static Bitmap convertViewToBitmap(View view) {
		// UNSPECIFIED specs let the view take its wanted size, so the bitmap is exactly the
		// measured content; it comes from the view's drawing cache.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tencentApi = Tencent.createInstance(getString(R.string.tencent_appid),
				getActivity().getApplicationContext());
		initThirdpartConfig();
		weiboAuth = new WeiboAuth(getActivity(), APP_KEY,
				REDIRECT_URL, SCOPE);
		weixinUtil = new WeiXinUtil(
				getActivity());
		weixinUtil.regToWx();
		IntentFilter wxIntentFilter = new IntentFilter();
		wxIntentFilter.addAction(SiteTypeUtil.getWxLoginIntentFilterAction());
		// From API 33 the receiver is registered as not exported, so broadcasts from other apps
		// cannot reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(wxLoginReceiver, wxIntentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(wxLoginReceiver, wxIntentFilter);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// request codes used by the Tencent SDK
		if (requestCode == 11101
				|| requestCode == 10102) {
			Tencent.onActivityResultData(requestCode, resultCode, data,
					qqListener);
		}
		// The web login activity returns a key, which is sent with normalLoginType so its reply
		// takes the normal-login branch of handleMessage.
		if (requestCode == WEB_LOGIN && resultCode == WEB_LOGIN) {
			sendShowWaitingMessage();
			String key = data.getStringExtra("key");
			syncThread = new LoginSyncThread(handler, key, normalLoginType);
			syncThread.execute(EnumMethodType.GET);
		}
	}

	@Override
	public void onClick(View v) {
		// The network check comes first, so no SDK flow starts while offline.
		visitorLoginPending = false;
		if (!isNetworkConnected()) {
			if (isAdded())
				Toast.makeText(getActivity(), R.string.network_fail,
						Toast.LENGTH_SHORT).show();
		} else if (v.getId() == R.id.tvWeibo) {
			loginCancelled = false;
			weiboAuth.authorize(new MyWeiboAuthListener(),
					0);
		} else if (v.getId() == R.id.tvBd) {
			loginCancelled = false;
			// A new Baidu object is made on each click; getBaidu hands this latest one to
			// MyBaiduDialogListener for the user-info request.
			baiduApi = new Baidu("YOUR_BAIDU_API_KEY", getActivity()
					.getApplicationContext());
			baiduApi.init(getActivity().getApplicationContext());
			baiduApi.authorize(getActivity(), true, true,
					new MyBaiduDialogListener());
		} else if (v.getId() == R.id.tvQq) {
			// Only these two site types use the QQ SDK. If a QQ session is already valid, the tap
			// logs out instead, so another tap is needed to log in.
			if (EnumSiteType.HEI_YAN == Constants.SITE_TYPE
					|| EnumSiteType.ZHANG_WEN == Constants.SITE_TYPE) {
				loginCancelled = false;
				if (!tencentApi.isSessionValid()) {
					tencentApi.login(this, "all", qqListener);
				} else {
					tencentApi.logout(getActivity());
				}
			} else {
				startActivityForResult(new Intent(getActivity(),
						WebLoginActivity.class), WEB_LOGIN); // 起一个Activity
			}
		} else if (v.getId() == R.id.tvWx) {
			if (weixinUtil.isWXAppInstalledAndSupported()) {
				// The WeChat result arrives as a broadcast to wxLoginReceiver.
				weixinUtil.sendAuth();
			} else {
				if (isAdded())
					Toast.makeText(getActivity(),
							getString(R.string.wx_not_installed),
							Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.tvVT) {
			visitorLogin();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {

		if (onDestory) {
			return false;
		}

		// Every message first dismisses the current dialog, so 11 needs no further work and 10
		// replaces any old dialog.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}

		if (loginCancelled) {// 如果已取消登录
			return false;
		}
		if (msg.what == 10) {
			loadingDialog = ProgressDialog.show(getActivity(),
					getString(R.string.dialog_title),
					getString(R.string.login_waiting), true, true, this);
			// Set after show, so the back key cannot dismiss the waiting dialog.
			loadingDialog.setCancelable(false);
			return false;
		} else if (msg.what == 11) {
			return false;
		}

		// Any other what value carries the server response string in obj; a null string means the
		// request failed.
		String restult = (String) msg.obj;
		if (restult == null) {
			if (isAdded())
				Toast.makeText(getActivity(), R.string.network_server_fail,
						Toast.LENGTH_SHORT).show();
			return false;
		}

		JSONObject json = JsonUtil.getJSONObject(restult);
		String message = JsonUtil.getString(json, "message");
		int money = JsonUtil.getInt(json, "money");
		boolean result = JsonUtil.getBoolean(json, "result");
		// For example, {"result":true,"money":5} with what equal to normalLoginType calls
		// setNormLogin, logs the event and finishes with money 5.
		if (result) {
			switch (msg.what) {
			case visitorLoginType:
				setVisitorLogin(json);
				if (isAdded())
					StatService.onEvent(ThirdpartLoginFragment.this
							.getActivity(), "login_visitor",
							"游客登录", 1);
				break;
			case normalLoginType:
				setNormLogin(json);
				if (isAdded())
					StatService.onEvent(ThirdpartLoginFragment.this
							.getActivity(), "login_third_party", "第三方登录",
							1);
				break;
			default:
				break;
			}
			finishWithMoney(money);
		} else {
			showLoginError(message);
		}
		return true;
	}

	/**
	 * A null or empty server message falls back to login_failed; posting 11 then dismisses the
	 * waiting dialog.
	 */
	private void showLoginError(String message) {
		showToast(StringUtil.strIsNull(message) ? getString(R.string.login_failed) : message);
		sendDismissWaitingMessage();
	}

	/**
	 * The email is saved as soon as the request starts, before the server answers.
	 */
	public void login(String username, String password) {
		loginCancelled = false;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("email", username);
		map.put("password", password);
		syncThread = new LoginSyncThread(handler, "/accounts/login/encode", map);
		syncThread.execute(EnumMethodType.POST);
		ConfigService.saveValue("email", username);
	}

	/**
	 * Hides the soft keyboard using the decor view's token, then returns result code 1 with money
	 * and the launching intent's dType (default 0).
	 */
	private void finishWithMoney(int money) {
		if (isAdded()) {
			View view = getActivity().getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			Intent data = new Intent();
			data.putExtra("money", money);
			data.putExtra("dType", getActivity().getIntent().getIntExtra(
					"dType", 0));
			getActivity().setResult(1, data);
			getActivity().finish();
		}
	}

	/**
	 * Posts the type value and token to the third-party endpoint with normalLoginType, so success
	 * goes through setNormLogin.
	 */
	private void loginThirdpart(EnumThirdpartType type, String token) {
		System.out.println("ThirdpartLoginFragment.loginOnThirdpart type = ["
				+ type + "]");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", type.getValue());
		map.put("accessToken", token);
		thirdThread = new LoginSyncThread(handler, "/third/part/login",
				normalLoginType, map);
		thirdThread.execute(EnumMethodType.POST);
	}

	public void visitorLogin() {
		// When already logged in, the activity just finishes without setting a result.
		if (ReaderApplication.getInstance().userIsLogin()) {
			getActivity().finish();
		} else {
			loginCancelled = false;
			syncThread = new LoginSyncThread(handler, "/visitor",
					visitorLoginType, new HashMap<String, Object>());
			syncThread.execute(EnumMethodType.POST);
			visitorLoginPending = true;
			sendShowWaitingMessage();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Raising the flag first makes handleMessage ignore any reply that still arrives.
		loginCancelled = true;
		cancelThread(syncThread);
	}

	private void sendShowWaitingMessage() {
		// Dialog work is posted through the handler rather than done here, so the SDK callbacks
		// never touch the dialog directly.
		Message msg = handler.obtainMessage();
		msg.what = 10;
		msg.sendToTarget();
	}

	private void sendDismissWaitingMessage() {
		Message msg = handler.obtainMessage();
		msg.what = 11;
		msg.sendToTarget();
	}

	/**
	 * Handles the Baidu authorize dialog; after success it requests the logged-in user and passes
	 * the reply to BaiduUserInfoListener. The fragment field exposes this instance to listener
	 * classes outside it.
	 */
	public class MyBaiduDialogListener implements BaiduDialog.BaiduDialogListener {
		public final ThirdpartLoginFragment fragment = ThirdpartLoginFragment.this;
		@Override
		public void onError(BaiduDialogError error) {
			ThirdpartLoginFragment.reportLoginError(ThirdpartLoginFragment.this,
					ThirdpartLoginFragment.this.getString(R.string.login_failed));
		}

		@Override
		public void onComplete(Bundle values) {
			ThirdpartLoginFragment.showLoginWaiting(ThirdpartLoginFragment.this);
			new AsyncBaiduRunner(ThirdpartLoginFragment.getBaidu(ThirdpartLoginFragment.this)).request(
					"https://openapi.baidu.com/rest/2.0/passport/users/getLoggedInUser", null,
					"POST", new BaiduUserInfoListener(MyBaiduDialogListener.this));
		}

		/**
		 * Cancelling the Baidu dialog does nothing; no waiting dialog is showing yet.
		 */
		@Override
		public void onCancel() {
		}

		@Override
		public void onBaiduException(BaiduException arg0) {
			ThirdpartLoginFragment.reportLoginError(ThirdpartLoginFragment.this,
					arg0.getErrorDesp());
		}
	}

	/**
	 * Static bridges like this one let the listener classes outside this file reach private
	 * members.
	 */
	public static Baidu getBaidu(ThirdpartLoginFragment fragment) {
		return fragment.baiduApi;
	}

	public class MyWeiboAuthListener implements WeiboAuthListener {
		public final ThirdpartLoginFragment fragment = ThirdpartLoginFragment.this;

		@Override
		public void onComplete(Bundle values) {
			ThirdpartLoginFragment.showLoginWaiting(ThirdpartLoginFragment.this);
			String code = values.getString("code");
			fetchTokenAsync(code, APP_SECRET);
		}

		@Override
		public void onWeiboException(WeiboException e) {
			ThirdpartLoginFragment.reportLoginError(ThirdpartLoginFragment.this,
					ThirdpartLoginFragment.this.getString(R.string.login_failed));
		}

		@Override
		public void onCancel() {
			showToast(getString(R.string.login_canceled));
		}

		/**
		 * Exchanges the Weibo authorization code for an access token with a POST of the standard
		 * authorization_code parameters; WeiboLoginListener handles the reply.
		 */
		public void fetchTokenAsync(String authCode, String secret) {
			WeiboParameters requestParams = new WeiboParameters();
			requestParams.put("client_id", APP_KEY);
			requestParams.put("client_secret", secret);
			requestParams.put("grant_type", "authorization_code");
			requestParams.put("code", authCode);
			requestParams.put("redirect_uri", REDIRECT_URL);
			AsyncWeiboRunner.requestAsync(authTokenUrl, requestParams, "POST",
					new WeiboLoginListener(MyWeiboAuthListener.this));
		}
	}

	/**
	 * Built when the fragment is constructed, so it exists before onCreate registers it.
	 */
	private BroadcastReceiver wxLoginReceiver = new WeixinLoginReceiver(
			ThirdpartLoginFragment.this);

	/**
	 * Reads access_token, expires_in and openid from the QQ login reply, sets each on tencentApi
	 * only when present, then fetches user info and gives QqLoginListener the token.
	 */
	public class MyQQUiListener implements IUiListener {
		public final ThirdpartLoginFragment fragment = ThirdpartLoginFragment.this;

		@Override
		public void onComplete(Object arg0) {
			ThirdpartLoginFragment.showLoginWaiting(ThirdpartLoginFragment.this);
			JSONObject resultJson = JsonUtil.getJSONObject(arg0.toString());
			String token = JsonUtil.getString(resultJson, "access_token");
			String time = JsonUtil.getString(resultJson, "expires_in");
			String openId = JsonUtil.getString(resultJson, "openid");
			if (StringUtil.strNotNull(token) && StringUtil.strNotNull(time)) {
				tencentApi.setAccessToken(token, time);
			}
			if (StringUtil.strNotNull(openId)) {
				tencentApi.setOpenId(openId);
			}
			UserInfo userInfo = new UserInfo(ThirdpartLoginFragment.this.getActivity(),
					tencentApi.getQQToken());
			userInfo.getUserInfo(new QqLoginListener(this, token));
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onError(UiError arg0) {
			ThirdpartLoginFragment.reportLoginError(ThirdpartLoginFragment.this,
					arg0.errorDetail);
		}

	}

	/**
	 * The same listener serves both tencentApi.login and Tencent.onActivityResultData.
	 */
	private MyQQUiListener qqListener = new MyQQUiListener();

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		getActivity().unregisterReceiver(wxLoginReceiver);
	}

	public static void showLoginWaiting(ThirdpartLoginFragment fragment) {
		fragment.sendShowWaitingMessage();
	}

	public static void loginThirdpartOf(ThirdpartLoginFragment fragment,
			EnumThirdpartType type, String token) {
		fragment.loginThirdpart(type, token);
	}

	public static void dismissLoginWaiting(ThirdpartLoginFragment fragment) {
		fragment.sendDismissWaitingMessage();
	}

	public static void reportLoginError(ThirdpartLoginFragment fragment,
			String message) {
		fragment.showLoginError(message);
	}
}
