/*
 * Hosts the reading-history screen. It sets the layout and adds a BookHistoryFragment to the
 * fragment_history container only when none is already there. It also wires the back action
 * through setupGoback.
 */
package com.solviro.reader.activity.bookhistory;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * 阅读记录Activity
 *
 */
public class BookHistoryActivity extends BaseFragmentActivity  {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setStatusBar(true);
		setContentView(R.layout.activity_book_history);

		
		findViewById(R.id.root);

		if(getSupportFragmentManager().findFragmentById(R.id.fragment_history)==null){
			BookHistoryFragment mFragment = new BookHistoryFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_history, mFragment).commitAllowingStateLoss();
		}
		setupGoback();
		
	}

	/**
	 * Does not call super, so nothing, fragment state included, is written to the saved bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存状态
	}
	
}
