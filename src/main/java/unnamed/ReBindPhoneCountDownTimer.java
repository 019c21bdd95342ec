/*
 * Countdown for the rebind-phone screen: onTick writes the whole seconds remaining into the
 * get-code view, and onFinish asks the activity to reset that button.
 */
package unnamed;

import android.os.CountDownTimer;

import com.solviro.reader.activity.userinfo.ReBindPhoneActivity;

/**
 * 重新绑定手机界面。 获取验证码倒计时
 */
public class ReBindPhoneCountDownTimer extends CountDownTimer{
	
	/** 传出的参数 */
	final ReBindPhoneActivity activity;

	public ReBindPhoneCountDownTimer(ReBindPhoneActivity activity,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// For example, 30,000 ms left shows 30 seconds.
		ReBindPhoneActivity.getCodeView(activity).setText("还有"+(millisUntilFinished/1000L)+"秒");
	}

	@Override
	public void onFinish() {
		ReBindPhoneActivity.resetGetCodeButton(activity);
	}
}
