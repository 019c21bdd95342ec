/*
 * Hosts the local book list: the activity turns on its status bar handling, sets the toolbar with
 * a fixed title, and places a LocalBookFragment in the layout's fragment container.
 */
package com.solviro.reader.activity.localBook;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class LocalBookActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);
        setContentView(R.layout.activity_local_book);
        setToolBarHeight(findViewById(R.id.root),findViewById(R.id.toolbar),"本地图书");
        // The null check keeps a fragment the system restored after recreation instead of
        // replacing it with a new one. commitAllowingStateLoss lets the commit run even after
        // state has been saved.
        if (this.getSupportFragmentManager().findFragmentById(R.id.fragment) == null) {
            this.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment, new LocalBookFragment())
                    .commitAllowingStateLoss();
        }
    }
}
