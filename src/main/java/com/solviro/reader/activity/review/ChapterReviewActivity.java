/*
 * Hosts ChapterReviewFragment under a toolbar titled for chapter comments. When the activity is
 * recreated it reuses the fragment already in the manager. On destroy it releases the fragment's
 * reply controller, and it lets the fragment claim the back key before default handling.
 */
package com.solviro.reader.activity.review;

import android.os.Bundle;
import android.view.KeyEvent;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.util.LogUtil;

/**
 * 阅读页-评论 Activity
 */
public class ChapterReviewActivity extends BaseFragmentActivity {

    private ChapterReviewFragment reviewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setStatusBar(false);
        setContentView(R.layout.activity_chapter_review);
        setToolBarHeight(findViewById(R.id.root),findViewById(R.id.toolbar),"章节评论",false);
        reviewFragment = (ChapterReviewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_chapter_review);
        if (reviewFragment == null) {
            reviewFragment = new ChapterReviewFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_chapter_review,reviewFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.logd(ChapterReviewActivity.class.getSimpleName(),"onDestroy");
        // The controller only exists once the fragment's view has been created, so both references
        // are checked before releasing it.
        if(reviewFragment != null && reviewFragment.chapterReplyCtrl != null ){
            reviewFragment.chapterReplyCtrl.destory();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back is offered to the fragment on key down; if its reply controller handles it,
                // the key is consumed and the activity stays open.
                if(reviewFragment.interceptBackPress()){
                    return true;
                }
                super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
