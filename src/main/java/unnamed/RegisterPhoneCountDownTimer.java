/*
 * Countdown on the registration screen's get-code button: each tick shows the remaining whole
 * seconds, and when it finishes the activity resets the button.
 */
package unnamed;

import android.os.CountDownTimer;

import com.solviro.reader.activity.setting.user.RegisterPhoneActivity;

/**
 * 注册界面。 获取验证码倒计时
 */
public class RegisterPhoneCountDownTimer extends CountDownTimer{
	
	/** 传出的参数 */
	final RegisterPhoneActivity activity;

	public RegisterPhoneCountDownTimer(RegisterPhoneActivity activity,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Truncating division means 1,500 ms shows 1 second.
		RegisterPhoneActivity.accessGetCodeView(activity).setText("还有"+(millisUntilFinished/1000L)+"秒");
	}

	@Override
	public void onFinish() {
		RegisterPhoneActivity.accessResetGetCodeButton(activity);
	}
}
