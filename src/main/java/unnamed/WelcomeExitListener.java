/*
 * Dialog button handler that finishes the welcome activity whatever button index it receives; it
 * does not dismiss the dialog itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.solviro.reader.activity.WelcomeActivity;

public class WelcomeExitListener implements DialogInterface.OnClickListener {

	final WelcomeActivity activity;
	public WelcomeExitListener(WelcomeActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
	}

}
