/*
 * Sends the welcome activity's handler a fresh message with what 0 and no data, so that handler
 * processes it on its own thread.
 */
package unnamed;

import com.solviro.reader.activity.WelcomeActivity;

public class WelcomeMessageRunnable implements Runnable {

	final WelcomeActivity activity;
	public WelcomeMessageRunnable(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		WelcomeActivity.getHandler(activity).obtainMessage().sendToTarget();
	}

}
