/*
 * Shows a type-recommendation screen. It sets the toolbar title from the intent's sort extra,
 * hides the clean button and hosts a TypeRecommendFragment that receives the intent's page extra
 * as its argument.
 */
package com.solviro.reader.activity.home.type;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * 类型推荐
 */
public class TypeRecommendActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);
        setContentView(R.layout.activity_book_classify);
        // Falls back to the fixed title only when there is no intent; an intent without a sort
        // extra passes null.
        setToolBarHeight(findViewById(R.id.rl_root_view), findViewById(R.id.toolbar),getIntent() == null ? "推荐" : getIntent().getStringExtra("sort"));
        findViewById(R.id.img_clean).setVisibility(View.GONE);

        Bundle bundle = new Bundle();
        if (getIntent() != null) {
            bundle.putString("page", getIntent().getStringExtra("page"));

        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(
                R.id.fragment_container);
        // Adds the fragment only when the container is empty, so a fragment restored after
        // recreation is reused with its original arguments.
        if (fragment == null) {
            fragment = new TypeRecommendFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment).commit();
        }

    }

}
