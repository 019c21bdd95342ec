/*
 * Receives the broadcast that carries the authorization code after the chat-app login, shows the
 * fragment's waiting dialog, and starts the server login with that code.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solviro.reader.activity.setting.user.ThirdpartLoginFragment;
import com.solviro.reader.dic.EnumThirdpartType;

/**
 * 第三方登录界面。 微信登录接收到code后通知界面，进行第三方登录
 */
public class WeixinLoginReceiver extends BroadcastReceiver{

	/** 参数 */
	final ThirdpartLoginFragment fragment;

	public WeixinLoginReceiver(ThirdpartLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 显示等待框
		ThirdpartLoginFragment.showLoginWaiting(fragment);
		// 微信的code值
		String code = intent.getStringExtra("weixinCode");
		// 服务器登录
		ThirdpartLoginFragment.loginThirdpartOf(fragment, EnumThirdpartType.WEIXIN, code);
	}

}
