/*
 * Drives the ad screen countdown: each tick writes the whole seconds left into the activity's time
 * text, and when time runs out it clears that text and calls gotoHome(0).
 */
package unnamed;

import android.os.CountDownTimer;

import com.solviro.reader.activity.ADActivity;

public class AdCountDownTimer extends CountDownTimer {

	final ADActivity activity;
	
	public AdCountDownTimer(ADActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished){
		// Integer division truncates, so 2999 ms remaining shows as 2.
		ADActivity.getTimeText(activity).setText(millisUntilFinished / 1000 + "");
	}

	@Override
	public void onFinish() {
		ADActivity.getTimeText(activity).setText("");
		activity.gotoHome(0);
	}

}
