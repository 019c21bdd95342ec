/*
 * Opens the author task screen. It reuses the book history layout, adds an AuthorTaskFragment to
 * that layout's fragment_history container and then wires the back control.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * 作者任务首页
 */
public class AuthorTaskActivityNew extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);
        setContentView(R.layout.activity_book_history);
        // The fragment is added only when the container is empty, so one restored after recreation
        // is not stacked under a duplicate.
        if (this.getSupportFragmentManager().findFragmentById(R.id.fragment_history) == null) {
            this.getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_history, new AuthorTaskFragment())
                    .commitAllowingStateLoss();
        }
        setupGoback();
    }
}
