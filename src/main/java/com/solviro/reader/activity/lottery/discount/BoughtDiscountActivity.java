/*
 * Hosts the list of bought bundles: it sets the toolbar title and attaches a
 * BoughtDiscountFragment to its container.
 */
package com.solviro.reader.activity.lottery.discount;

import android.os.Bundle;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class BoughtDiscountActivity extends BaseFragmentActivity {

    private BoughtDiscountFragment fragment;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);
        setContentView(R.layout.activity_bought_discount);
        View toolBar =findViewById(R.id.toolbar);
        setToolBarHeight(findViewById(R.id.root), toolBar, "已购买套餐");
        fragment = (BoughtDiscountFragment) getSupportFragmentManager().findFragmentById(
                R.id.fragment_bought_discount);
        // After recreation the fragment manager restores the earlier fragment, so a new one is
        // added only when none is found. commitAllowingStateLoss lets the add go through even
        // after state has been saved.
        if(fragment == null){
            fragment = new BoughtDiscountFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_bought_discount,fragment)
                    .commitAllowingStateLoss();
        }
    }
}
