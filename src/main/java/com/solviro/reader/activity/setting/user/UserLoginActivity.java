/*
 * Hosts the login screen: one site-specific account-login fragment and a third-party login
 * fragment, each placed in its own container once. Constants.SITE_TYPE decides which account
 * fragment is used, and SN_DREAM also gets its own background. Pressing back sets RESULT_OK, so
 * the caller gets that result even when the user leaves without signing in.
 */
package com.solviro.reader.activity.setting.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.Constants;
import com.solviro.reader.widget.MyStatusBarManager;

public class UserLoginActivity extends BaseFragmentActivity {
    private SolviRoLoginFragment solviroLoginFragment;
    private SNDreamLoginFragment snDreamLoginFragment;
    private ThirdpartLoginFragment thirdpartLoginFragment;
    private View rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new MyStatusBarManager(this).EnableImmersiveStatusBar(false);
        setContentView(R.layout.activity_user_login);
        rootLayout = findViewById(R.id.layout_login_root);
        hideReadModeView();
    }

    private void hideReadModeView() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Fragments are looked up first, so recreation, which restores them from saved state, does
        // not add duplicates. One transaction adds only the missing ones.
        if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM) {
            snDreamLoginFragment = (SNDreamLoginFragment) manager.findFragmentById(R.id.fly_solviro_login);
            if (snDreamLoginFragment == null) {
                snDreamLoginFragment = new SNDreamLoginFragment();
                transaction.add(R.id.fly_solviro_login, snDreamLoginFragment);
            }
            rootLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_login_bg));
        } else {
            solviroLoginFragment = (SolviRoLoginFragment) manager.findFragmentById(R.id.fly_solviro_login);
            if (solviroLoginFragment == null) {
                solviroLoginFragment = new SolviRoLoginFragment();
                transaction.add(R.id.fly_solviro_login, solviroLoginFragment);
            }
        }

        thirdpartLoginFragment = (ThirdpartLoginFragment) manager.findFragmentById(R.id.fly_third_login);
        if (thirdpartLoginFragment == null) {
            thirdpartLoginFragment = new ThirdpartLoginFragment();
            transaction.add(R.id.fly_third_login, thirdpartLoginFragment);
        }
        // Allows the commit even after state has been saved; in that case the change is not kept
        // in the saved state.
        transaction.commitAllowingStateLoss();
        // Records a statistics event each time the login screen is built.
        StatService.onEvent(this, "open_login", "打开登录页面", 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sets RESULT_OK with an empty intent before the default handling finishes the
            // activity.
            setResult(Activity.RESULT_OK, new Intent());
        }
        return super.onKeyDown(keyCode, event);
    }
}
