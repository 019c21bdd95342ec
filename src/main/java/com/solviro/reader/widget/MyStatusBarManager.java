package com.solviro.reader.widget;

import android.app.Activity;
import android.view.Window;

import com.solviro.reader.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class MyStatusBarManager {
	private Activity activity;
	private SystemBarTintManager tintManager;

	public MyStatusBarManager(Activity activity) {
		// Each instance uses the activity passed to its own constructor.
		this.activity = activity;
	}

	/**
	 * 设置是否开启沉浸式状态栏
	 * 
	 */
	public void EnableImmersiveStatusBar(boolean immersive) {
		int color =  activity.getResources().getColor(R.color.status_bar_main);
		EnableImmersiveStatusBar(immersive, color);
	}

	public void EnableImmersiveStatusBar(boolean immersive, int color) {
		if (!immersive){
			// Window features must be requested before the activity sets its content view.
			activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		tintManager = new SystemBarTintManager(activity);
		// enable status bar tint
		tintManager.setStatusBarTintEnabled(true);
		// set a custom tint color
		tintManager.setTintColor(color);
	}
}
