/*
 * Handles the user-info reply after an SDK login. A ret of 0 starts the app's server login with
 * the access token captured at construction. Any other ret, or an SDK error, is reported on the
 * fragment. Cancel only hides the waiting dialog.
 */
package unnamed;

import com.solviro.reader.activity.setting.user.ThirdpartLoginFragment;
import com.solviro.reader.dic.EnumThirdpartType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 第三方登录页面。 qq登录
 */
public class QqLoginListener implements IUiListener{

	/** 参数 */
	final ThirdpartLoginFragment.MyQQUiListener listener;
	/** token值 */
	final String accessToken;
	
	public QqLoginListener(ThirdpartLoginFragment.MyQQUiListener listener, String accessToken) {
		this.listener = listener;
		this.accessToken = accessToken;
	}

	@Override
	public void onComplete(Object response) {
		// 1.登陆成功后，获取用户的个人信息
		JSONObject json = JsonUtil.getJSONObject(response.toString());
		String nickName = JsonUtil.getString(json, "nickname");
		String photoUrl = JsonUtil.getString(json, "figureurl_qq_2");
		// Falls back to the second avatar field when the first one is empty.
		if(StringUtil.strIsNull(photoUrl))
			photoUrl = JsonUtil.getString(json, "figureurl_qq_1");
		// The ret field decides the outcome: ret 0 logs in, while any nonzero value shows the
		// response's msg after the failure prefix.
		if (JsonUtil.getInt(json, "ret") == 0) {
			// 服务器登录
			ThirdpartLoginFragment.loginThirdpartOf(listener.fragment, EnumThirdpartType.TENCENT, accessToken);
		} else {
			String msg = JsonUtil.getString(json, "msg");
			ThirdpartLoginFragment.reportLoginError(listener.fragment, "登录失败："+msg);
		}
	}

	@Override
	public void onError(UiError error) {
		ThirdpartLoginFragment.reportLoginError(listener.fragment, "登录失败，获取用户信息出错." + error.errorMessage);
	}

	@Override
	public void onCancel() {
		ThirdpartLoginFragment.dismissLoginWaiting(listener.fragment);
	}
}
