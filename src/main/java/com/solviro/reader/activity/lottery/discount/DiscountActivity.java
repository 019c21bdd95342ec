/*
 * Entry screen for discount bundles. It titles the toolbar, attaches a DiscountFragment, and wires
 * the toolbar's bought-bundles button to a DiscountLoginClickListener. When a request with code
 * 52014 returns result 1, it opens BoughtDiscountActivity.
 */
package com.solviro.reader.activity.lottery.discount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

import unnamed.DiscountLoginClickListener;

/**
 * 优惠套餐首页
 */
public class DiscountActivity extends BaseFragmentActivity {

    private DiscountFragment fragment;

    /**
     * Static entry point that lets code outside the class start the base activity's forced
     * logout-and-login flow with its own request code.
     */
    public static void logOutAndToLogin(DiscountActivity activity, int requestCode){
           activity.forceLogOutAndToLoginKeepBookMark(requestCode);
    }
    @Override protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount);
        View toolBar = findViewById(R.id.toolbar);
        setToolBarHeight(findViewById(R.id.root), toolBar);
        setToobatTitle("优惠套餐");
        toolBar.findViewById(R.id.text_toolbar_discount_bought).setOnClickListener(new DiscountLoginClickListener(this));
        fragment = (DiscountFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_discount);
        // Reuses a fragment restored after recreation, and adds a new one only when none exists.
        if(fragment == null){
            fragment = new DiscountFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_discount,
                    fragment).commitAllowingStateLoss();
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 52014:
                if (resultCode == 1) {
                    startActivity(new Intent(DiscountActivity.this, BoughtDiscountActivity.class));
                }
                break;
        }
    }
}
