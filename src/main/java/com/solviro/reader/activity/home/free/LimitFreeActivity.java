/*
 * Same setup as FinishedActivity but with its own title and a LimitFreeFragment: the classify
 * layout is shared, its clean icon is hidden, and the fragment is added once.
 */
package com.solviro.reader.activity.home.free;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class LimitFreeActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);
        setContentView(R.layout.activity_book_classify);
        setToolBarHeight(findViewById(R.id.rl_root_view), findViewById(R.id.toolbar), "免费");
        findViewById(R.id.img_clean).setVisibility(View.GONE);

        // When the activity is recreated, the fragment manager has already re-added the earlier
        // fragment, so a new one is created only on a fresh start.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = new LimitFreeFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }
    }
}
