/*
 * Leaves the ad as soon as a finger touches the view: ACTION_DOWN cancels the countdown and calls
 * gotoHome(3), while ACTION_UP and all other actions do nothing.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.solviro.reader.activity.ADActivity;

public class AdTouchListener implements View.OnTouchListener{

	final ADActivity activity;
	
	public AdTouchListener(ADActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_DOWN:
			ADActivity.getCountDownTimer(activity).cancel();
			activity.gotoHome(3);
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

}
