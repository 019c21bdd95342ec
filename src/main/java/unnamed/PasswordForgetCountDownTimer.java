/*
 * Countdown for the password-recovery screen's get-code button: each tick shows the seconds left,
 * and when the countdown ends the activity resets the button.
 */
package unnamed;

import android.os.CountDownTimer;

import com.solviro.reader.activity.setting.user.PasswordForgetActivity;

/**
 * 找回密码界面。 获取验证码倒计时
 */
public class PasswordForgetCountDownTimer extends CountDownTimer{
	
	/** 传出的参数 */
	final PasswordForgetActivity activity;

	public PasswordForgetCountDownTimer(PasswordForgetActivity activity,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Remaining milliseconds are truncated to whole seconds, so 4,999 ms shows 4.
		PasswordForgetActivity.getCodeButtonOf(activity).setText("还有"+(millisUntilFinished/1000L)+"秒");
	}

	@Override
	public void onFinish() {
		PasswordForgetActivity.resetCodeButtonOf(activity);
	}
}
