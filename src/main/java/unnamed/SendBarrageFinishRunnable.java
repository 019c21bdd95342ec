/*
 * Closes the send-barrage screen and, right after finish, overrides its exit transition with a
 * fade-in and a top-to-bottom animation.
 */
package unnamed;

import com.solviro.reader.R;
import com.solviro.reader.activity.barrage.SendBarrageActivity;

public class SendBarrageFinishRunnable implements Runnable {

	final SendBarrageActivity activity;
	
	public SendBarrageFinishRunnable(SendBarrageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.finish();
		activity.overridePendingTransition(android.R.anim.fade_in, R.anim.activity_anim_top_bottom);
	}

}
