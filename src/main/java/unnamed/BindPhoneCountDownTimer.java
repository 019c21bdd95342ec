/*
 * Drives the verification-code countdown on the bind-phone screen: each tick writes the remaining
 * whole seconds into the get-code view, and the finish callback has the activity reset that
 * button.
 */
package unnamed;

import android.os.CountDownTimer;

import com.solviro.reader.activity.userinfo.BindPhoneActivity;

/**
 * 绑定手机界面。 获取验证码倒计时
 */
public class BindPhoneCountDownTimer extends CountDownTimer{
	
	/** 传出的参数 */
	final BindPhoneActivity activity;

	public BindPhoneCountDownTimer(BindPhoneActivity activity,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 59,800 ms shows 59.
		BindPhoneActivity.accessGetCodeView(activity).setText("还有"+(millisUntilFinished/1000L)+"秒");
	}

	@Override
	public void onFinish() {
		BindPhoneActivity.accessResetGetCodeButton(activity);
	}
}
