/*
 * Hosts a LimitFreeFragment under a toolbar carrying the free-area title; ButterKnife binds the
 * views in onCreate and unbinds them in onDestroy, and the back button closes the activity.
 */
package com.solviro.reader.activity.home.sign;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.home.free.LimitFreeFragment;

public class FreeAreaActivity extends BaseFragmentActivity {

    private Unbinder unbinder;
    @BindView(R.id.img_toolbar_back)
    LinearLayout imgToolbarBack;
    @BindView(R.id.text_toolbar_title)
    TextView textToolbarTitle;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.rl_root_view)
    RelativeLayout rlRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);
        setContentView(R.layout.activity_free_area);
        unbinder = ButterKnife.bind(this);
        setToolBarHeight(rlRootView, toolbar, "免费专区");
        // After a configuration change the fragment manager restores the earlier fragment into the
        // container, so a new one is added only on first creation, which keeps two from stacking.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            LimitFreeFragment limitFreeFragment = new LimitFreeFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, limitFreeFragment).commit();
        }
    }

    @OnClick(R.id.img_toolbar_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if onCreate stopped before binding; unbinding clears the view fields and the
        // back-button listener.
        if (unbinder != null)
            unbinder.unbind();
    }
}
