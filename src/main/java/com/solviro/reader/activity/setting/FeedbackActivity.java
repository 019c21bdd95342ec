/*
 * Hosts the feedback chat screen. It sets up the toolbar with the feedback title and adds a
 * FeedbackListFrame into feedback_frame. The back key goes to that fragment first, so an open
 * input panel can close before the activity reacts.
 */
package com.solviro.reader.activity.setting;

import android.os.Bundle;
import android.view.KeyEvent;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class FeedbackActivity extends BaseFragmentActivity {

	private FeedbackListFrame listFrame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBar(false);
		setContentView(R.layout.activity_feedback);
		setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar),
				getString(R.string.setting_feedback), false);

		// The fragment is kept in a field and created here in onCreate, so onKeyDown can reach it.
		listFrame = new FeedbackListFrame();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.feedback_frame, listFrame)
				.commitAllowingStateLoss();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Returning true consumes the back key, so the activity stays open while the
				// fragment's input menu handles it.
				if (listFrame.interceptBackPress()) {
					return true;
				} else {
					super.onKeyDown(keyCode, event);
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
