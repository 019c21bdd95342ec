/*
 * Hosts a book detail screen in R.id.fragment_book_detail. Constants.SITE_TYPE picks one of two
 * fragment classes. A fragment already attached to that container is reused, and a new one is
 * added only when none is found. The back key is offered first to the BookDetailFragment variant.
 */
package com.solviro.reader.activity.bookdetail;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.Constants;

public class BookDetailActivity extends BaseFragmentActivity {

    private SNDreamBookDetailFragment snDreamBookDetailFragment;

    private BookDetailFragment bookDetailFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setStatusBar(true);

		setContentView(R.layout.activity_book_detail);
		
		if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM) {
			FragmentManager fm = getSupportFragmentManager();
			snDreamBookDetailFragment = (SNDreamBookDetailFragment) fm.findFragmentById(R.id.fragment_book_detail);
			if (snDreamBookDetailFragment == null) {
				snDreamBookDetailFragment = new SNDreamBookDetailFragment();
				// commitAllowingStateLoss lets the add go through even after the activity's state
				// has been saved, instead of throwing.
				fm.beginTransaction().add(R.id.fragment_book_detail, snDreamBookDetailFragment).commitAllowingStateLoss();
			}
		} else {
			FragmentManager fm = getSupportFragmentManager();
			bookDetailFragment = (BookDetailFragment) fm.findFragmentById(R.id.fragment_book_detail);
			if (bookDetailFragment == null) {
				bookDetailFragment = new BookDetailFragment();
				fm.beginTransaction().add(R.id.fragment_book_detail, bookDetailFragment).commitAllowingStateLoss();
			}
		}
	}
	
    /**
     * Both save-state overrides have empty bodies and skip the superclass calls, so nothing is
     * written to outState here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) { }

    @Override
    protected void onSaveInstanceState(Bundle outState) { }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back event is consumed only when the BookDetailFragment variant exists and its
		// onBack() returns true. For the SN_DREAM variant that field stays null, so back always
		// goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && null != bookDetailFragment && bookDetailFragment.onBack()) {
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
