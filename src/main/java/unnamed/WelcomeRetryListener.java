/*
 * Dialog button handler that calls WelcomeActivity.reload for the activity, ignoring which button
 * was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.solviro.reader.activity.WelcomeActivity;

public class WelcomeRetryListener implements DialogInterface.OnClickListener {

	final WelcomeActivity activity;
	public WelcomeRetryListener(WelcomeActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		WelcomeActivity.reload(activity);
	}

}
