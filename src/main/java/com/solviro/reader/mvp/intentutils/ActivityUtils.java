/*
 * Static helpers, each of which builds an explicit Intent for one screen, puts the ids or strings
 * that screen needs as extras, and starts it from the given activity. Only goLoginActivity expects
 * a result back; the rest start the screen and return at once.
 */
package com.solviro.reader.mvp.intentutils;

import android.app.Activity;
import android.content.Intent;

import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.lottery.authorTask.AuthorTaskDetailActivity;
import com.solviro.reader.activity.lottery.authorTask.AuthorTaskRankActivity;
import com.solviro.reader.activity.setting.WebActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;

/**
 * Starts screens with the extras they read.
 */
public class ActivityUtils {

    public static void goBookDetailActivity(Activity activity, int bookId) {
        Intent intent = new Intent(activity, BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        activity.startActivity(intent);
    }

    /**
     * rankType 1 opens on the diamond tab, 2 on the recommend tab.
     */
    public static void goAuthorTaskRankActivity(Activity activity, int rankType) {
        Intent intent = new Intent(activity, AuthorTaskRankActivity.class);
        intent.putExtra("rankType", rankType);
        activity.startActivity(intent);
    }

    public static void goAuthorTaskDetialActivity(Activity activity, int missionId) {
        Intent intent = new Intent(activity, AuthorTaskDetailActivity.class);
        intent.putExtra("missionId", missionId);
        activity.startActivity(intent);
    }

    /**
     * Started for a result, so the calling activity receives requestCode in onActivityResult when
     * the login screen finishes.
     */
    public static void goLoginActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, UserLoginActivity.class), requestCode);
    }

    public static void showWeb(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("loadUrl", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}
