/*
 * Sets up the status bar, layout and toolbar of a transaction-record screen, then places a
 * DealCheckFragment in the fragment_content container.
 */
package com.solviro.reader.activity.setting.detail;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class DealCheckActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);
        setContentView(R.layout.activity_deal_check);

        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "交易记录查询");

        // Runs only on first creation. After recreation the fragment manager restores the existing
        // fragment, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, new DealCheckFragment()).commitAllowingStateLoss();
        }
    }
}
