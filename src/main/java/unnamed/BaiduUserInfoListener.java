/*
 * Receives the outcome of the user-info request made after login. On success it starts the app's
 * server login with an access token; on an I/O or SDK error it reports a failure message on the
 * login fragment.
 */
package unnamed;

import com.baidu.api.AsyncBaiduRunner;
import com.baidu.api.BaiduException;
import com.solviro.reader.activity.setting.user.ThirdpartLoginFragment;
import com.solviro.reader.dic.EnumThirdpartType;

import java.io.IOException;

/**
 * 第三方登录界面。百度登录后，获取用户信息
 */
public class BaiduUserInfoListener implements AsyncBaiduRunner.RequestListener{

	/** 参数 */
	final ThirdpartLoginFragment.MyBaiduDialogListener listener;

	public BaiduUserInfoListener(ThirdpartLoginFragment.MyBaiduDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onComplete(String response) {
		// The response body is not used here; the token passed to the server login is read from
		// the fragment's SDK access-token manager.
		String accessToken = ThirdpartLoginFragment.getBaidu(listener.fragment).getAccessTokenManager().getAccessToken();
		ThirdpartLoginFragment.loginThirdpartOf(listener.fragment, EnumThirdpartType.BAIDU, accessToken);
	}

	@Override
	public void onIOException(IOException e) {
		ThirdpartLoginFragment.reportLoginError(listener.fragment, "登录失败，获取用户信息时网络异常");
	}

	@Override
	public void onBaiduException(BaiduException e) {
		ThirdpartLoginFragment.reportLoginError(listener.fragment, "登录失败，获取用户信息出错");
	}
}
