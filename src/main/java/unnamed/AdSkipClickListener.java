/*
 * Skips the ad on click by cancelling the countdown before calling gotoHome(0), so the timer's
 * onFinish cannot call gotoHome a second time.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.ADActivity;

public class AdSkipClickListener implements View.OnClickListener{

	final ADActivity activity;
	
	public AdSkipClickListener(ADActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		ADActivity.getCountDownTimer(activity).cancel();
		activity.gotoHome(0);
		
	}

}
