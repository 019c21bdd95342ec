/*
 * Shows the chapter download screen by placing a ChapterDownloadFragment in
 * R.id.fragment_chapter_download. A new fragment is created and added only when the fragment
 * manager does not already hold one, as happens after the activity is recreated.
 */
package com.solviro.reader.activity.chapterDownload;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class ChapterDownloadActivity extends BaseFragmentActivity {
    private ChapterDownloadFragment downloadFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);
        setContentView(R.layout.activity_chapter_download);
        downloadFragment = (ChapterDownloadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_chapter_download);
        if (downloadFragment == null){
            downloadFragment = new ChapterDownloadFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_chapter_download,downloadFragment).commitAllowingStateLoss();
        }
    }
}
