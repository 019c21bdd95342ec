/*
 * Shows a "more books" screen holding a single BookMoreFragment in R.id.book_list. The activity
 * title comes from the intent's title extra or the book_list string. The back key is passed to the
 * fragment first.
 */
package com.solviro.reader.activity.booklist;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.util.StringUtil;

public class BookMoreActivity extends BaseFragmentActivity {
	private BookMoreFragment listFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBar(true);
		setContentView(R.layout.activity_book_more_list);
		View root = findViewById(R.id.root);
		View toolbar = findViewById(R.id.toolbar);
		String title = getIntent().getStringExtra("title");
		// The window title gets the fallback string, but setToolBarHeight below still receives the
		// raw extra, which may be null or empty.
		if (StringUtil.strIsNull(title))
			setTitle(R.string.book_list);
		else
			setTitle(title);
		setToolBarHeight(root, toolbar, title);
		// A fragment restored by the manager after recreation is reused. A new one is added only
		// when none is found.
		listFragment = (BookMoreFragment) getSupportFragmentManager().findFragmentById(R.id.book_list);
		if (listFragment == null) {
			listFragment = new BookMoreFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.book_list, listFragment).commitAllowingStateLoss();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed only when the fragment's onBack reports it handled the event.
		if (keyCode == KeyEvent.KEYCODE_BACK && listFragment != null && listFragment.onBack()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
