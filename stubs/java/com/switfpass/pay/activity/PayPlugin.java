/*
 * Stand-in for com.switfpass.pay.activity.PayPlugin of the SwiftPass payment SDK (a vendor jar, not
 * served; no payment is made). Written from the app's callers: unifiedH5Pay starts this screen for
 * a result, and it answers at once that the order is unpaid ("resultCode" = "fail"), which reaches
 * the caller's onActivityResult. The screen must be declared in the manifest.
 */
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin extends Activity {

    private static final int REQUEST_PAY = 0x5750;

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        Intent intent = new Intent(activity, PayPlugin.class);
        intent.putExtra("token_id", msg.getTokenId());
        intent.putExtra("trade_type", msg.getTradeType());
        activity.startActivityForResult(intent, REQUEST_PAY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("resultCode", "fail");
        setResult(RESULT_OK, result);
        finish();
    }
}
