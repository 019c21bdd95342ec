/*
 * Hosts a MyCommentFragment under a toolbar titled from the "title" intent extra, in a shared
 * layout whose img_clean view it hides. The "userId" intent extra is passed on as the fragment's
 * argument.
 */
package com.solviro.reader.activity.homepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.mvp.fragment.MyCommentFragment;

public class UserCommentActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);
        setContentView(R.layout.activity_book_classify);
        setToolBarHeight(findViewById(R.id.rl_root_view), findViewById(R.id.toolbar), getIntent().getStringExtra("title"));
        findViewById(R.id.img_clean).setVisibility(View.GONE);
        // The fragment is added only when the container is empty, because after recreation the
        // FragmentManager restores the earlier one and adding again would stack a duplicate.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            Fragment fragment = new MyCommentFragment();
            Bundle bundle = new Bundle();
            // A missing "userId" extra is passed on as 0.
            bundle.putInt("userId", getIntent().getIntExtra("userId", 0));
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }
}
