/*
 * Opens a screen that reuses the book-classify layout under a fixed toolbar title, hides that
 * layout's clean button, and hosts a FinishedFragment in its container.
 */
package com.solviro.reader.activity.home.finished;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class FinishedActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);
        setContentView(R.layout.activity_book_classify);
        setToolBarHeight(findViewById(R.id.rl_root_view), findViewById(R.id.toolbar), "完本打折");
        findViewById(R.id.img_clean).setVisibility(View.GONE);

        // Checking the container first keeps the fragment the manager restores after recreation,
        // so a restored state never ends up with two stacked copies.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = new FinishedFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }
    }
}
