/*
 * Turns the SDK's token response into a login. A valid session token is saved and passed to the
 * app's server login. A null or invalid token, or an SDK exception, shows the generic login-failed
 * message on the fragment.
 */
package unnamed;

import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.ThirdpartLoginFragment;
import com.solviro.reader.dic.EnumThirdpartType;
import com.solviro.reader.util.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class WeiboLoginListener implements RequestListener{

	/** 参数 */
	final ThirdpartLoginFragment.MyWeiboAuthListener listener;
	
	public WeiboLoginListener(ThirdpartLoginFragment.MyWeiboAuthListener listener) {
		this.listener = listener;
	}

	@Override
	public void onComplete(String response) {
		Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(response);
		// Both a null parse result and a session that is not valid fall to the error branch.
		if (accessToken != null && accessToken.isSessionValid()) {
			// 保存token
			AccessTokenKeeper.writeAccessToken(listener.fragment.getActivity().getApplication(), accessToken);

			String token = accessToken.getToken();
			// 服务器登录
			ThirdpartLoginFragment.loginThirdpartOf(listener.fragment, EnumThirdpartType.SINA, token);
		} else {
			ThirdpartLoginFragment.reportLoginError(listener.fragment, listener.fragment.getString(R.string.login_failed));
		}
	}

	@Override
	public void onWeiboException(WeiboException e) {
		ThirdpartLoginFragment.reportLoginError(listener.fragment, listener.fragment.getString(R.string.login_failed));
	}
}
