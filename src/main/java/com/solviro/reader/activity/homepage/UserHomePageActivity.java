/*
 * Opens a user's home page. start() puts the user id into the launching intent. onCreate compares
 * that id with ReaderApplication's getMyUserId() and passes the result as the isMaster flag,
 * together with the id, to a UserHomePageFragment.
 */
package com.solviro.reader.activity.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;

public class UserHomePageActivity extends BaseFragmentActivity {

    public static void start(Activity activity, int userId) {
        Intent intent = new Intent(activity, UserHomePageActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);
        setContentView(R.layout.ac_author_home_page);
        UserHomePageFragment fragment = new UserHomePageFragment();
        int myId = ReaderApplication.getInstance().getMyUserId();
        // A missing extra reads as 0, so it counts as the own page only if getMyUserId() also
        // returns 0; the two branches differ only in the isMaster value.
        if (getIntent().getIntExtra("userId", 0) == myId) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isMaster", true);
            bundle.putInt("userId", getIntent().getIntExtra("userId", 0));
            fragment.setArguments(bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isMaster", false);
            bundle.putInt("userId", getIntent().getIntExtra("userId", 0));
            fragment.setArguments(bundle);
        }
        // A fragment is built on every call but added only on first creation; after recreation the
        // restored fragment stays and the new one is discarded. commitAllowingStateLoss avoids the
        // exception that commit() throws when the state has already been saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_home_page, fragment)
                    .commitAllowingStateLoss();
        }
    }
}
