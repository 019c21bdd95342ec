/*
 * Hosts the chapter list screen: it sets the status bar and layout, attaches a ChapterListFragment
 * to its container, then sets up back navigation.
 */
package com.solviro.reader.activity.chapterlist;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class ChapterListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);
        setContentView(R.layout.activity_chapter_list);
        // The fragment is added only when the container is empty, so a fragment restored after
        // recreation is not added a second time.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_chapter_list) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_chapter_list, new ChapterListFragment()).commitAllowingStateLoss();
        }
        setupGoback();
    }
}
