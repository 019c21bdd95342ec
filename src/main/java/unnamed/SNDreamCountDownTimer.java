/*
 * Countdown for the login fragment's get-code button: onTick shows the whole seconds left and
 * onFinish has the fragment reset the button.
 */
package unnamed;

import android.os.CountDownTimer;

import com.solviro.reader.activity.setting.user.SNDreamLoginFragment;

/**
 * 登录界面。 获取验证码倒计时
 */
public class SNDreamCountDownTimer extends CountDownTimer{
	
	final SNDreamLoginFragment fragment;

	public SNDreamCountDownTimer(SNDreamLoginFragment fragment,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture,countDownInterval);
		this.fragment = fragment;
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
		// Seconds come from truncating division, so 9,999 ms shows 9.
		SNDreamLoginFragment.accessGetCodeView(fragment).setText("还有"+(millisUntilFinished/1000L)+"秒");
	}

	@Override
	public void onFinish() {
		SNDreamLoginFragment.accessResetGetCodeButton(fragment);
	}
}
