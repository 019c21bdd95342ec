/*
 * Shows the coin-record screen. It sets the status bar, layout and toolbar title. On first
 * creation it adds a GiveCoinFragment into fragment_content. It also wires the help icon, when the
 * layout has one, to open NoticeActivity with the COIN notice type.
 */
package com.solviro.reader.activity.setting.give;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.setting.notice.NoticeActivity;

public class GiveCoinActivity extends BaseFragmentActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, GiveCoinActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);
        setContentView(R.layout.ac_give_coin);
        View root = findViewById(R.id.root);
        View toolbar = findViewById(R.id.toolbar);
        setToolBarHeight(root, toolbar, "我的赠币");
        final Fragment fragment;
        // Only on first creation: after a restore, the fragment manager re-attaches the fragment
        // it already holds, so adding another here would stack a second copy into the same
        // container.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragment = new GiveCoinFragment();
            fragmentManager
                    .beginTransaction()
                    .add(R.id.fragment_content, fragment)
                    .commitAllowingStateLoss();
        }
        View imgHelp = root.findViewById(R.id.img_help);
        // The help icon may be absent from the layout, so the click handler is set only when it is
        // found.
        if (imgHelp != null) {
            imgHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NoticeActivity.start(GiveCoinActivity.this, NoticeActivity.COIN);
                }
            });
        }
    }
}
