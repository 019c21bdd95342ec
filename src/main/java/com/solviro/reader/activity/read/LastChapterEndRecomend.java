/*
 * Activity that sets its layout and places one LastChapterEndRecomendFragment in the
 * chapter_end_recommend container.
 */
package com.solviro.reader.activity.read;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.widget.MyStatusBarManager;

public class LastChapterEndRecomend extends BaseFragmentActivity {
	
	private LastChapterEndRecomendFragment recommendFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new MyStatusBarManager(this).EnableImmersiveStatusBar(false);
		setContentView(R.layout.activity_last_chapter_end_recomend);
		//获取FragmentManager，在活动中使用fragment都需要通过它
		FragmentManager fragmentManager = getSupportFragmentManager();
		recommendFragment = (LastChapterEndRecomendFragment) fragmentManager.findFragmentById(R.id.chapter_end_recommend);
		// After the activity is recreated, the FragmentManager restores the existing fragment.
		// This null check prevents adding a second copy.
		if(recommendFragment == null){
			recommendFragment = new LastChapterEndRecomendFragment();
			fragmentManager.beginTransaction().add(R.id.chapter_end_recommend, recommendFragment).commit();
		}
	}

}
