/*
 * Shows a book list screen whose title comes from the launching intent, falling back to the
 * book_list string. The showTop extra picks the fragment placed in R.id.book_list: a
 * BookListTopFrame when true, otherwise a BookListSortFrame in FROM_OTHER mode with no URL. The
 * back key goes to that fragment first.
 */
package com.solviro.reader.activity.booklist;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.util.StringUtil;

public class BookListActivity extends BaseFragmentActivity implements View.OnClickListener {
    private BaseNetListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);
        setContentView(R.layout.activity_book_list);
        View root = findViewById(R.id.root);
        View toolbar = findViewById(R.id.toolbar);
        String title = getIntent().getStringExtra("title");
        // Null or empty titles, as judged by StringUtil.strIsNull, get the default string before
        // the toolbar is sized.
        if (StringUtil.strIsNull(title))
            title = getString(R.string.book_list);

        setToolBarHeight(root, toolbar, title);

        boolean showTop = getIntent().getBooleanExtra("showTop", false);
        // When the activity is recreated, the fragment manager may already hold the fragment, so a
        // new one is added only when the lookup finds none. This avoids stacking two lists.
        listFragment = (BaseNetListFragment) getSupportFragmentManager().findFragmentById(R.id.book_list);
        if (listFragment == null) {
            if (showTop)
                listFragment = new BookListTopFrame();
            else
                listFragment = BookListSortFrame.newInstance(BookListSortFrame.FROM_OTHER, null);
            getSupportFragmentManager().beginTransaction().add(R.id.book_list, listFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key when the fragment's onBack handled it. Otherwise the
        // default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && listFragment != null && listFragment.onBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
