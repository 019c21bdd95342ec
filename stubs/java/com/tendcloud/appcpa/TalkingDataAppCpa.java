/*
 * Stand-in for TalkingData AdTracking's com.tendcloud.appcpa.TalkingDataAppCpa (a vendor jar, not
 * served). Written from the app's callers. Nothing is sent anywhere: the events are only logged.
 */
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

public class TalkingDataAppCpa {

    private static final String TAG = "TalkingDataAppCpa";

    public static void init(Context context, String appId, String channel) {
        Log.d(TAG, "init " + appId + ", channel " + channel);
    }

    public static void onRegister(String userId) {
        Log.d(TAG, "register " + userId);
    }

    public static void onLogin(String userId) {
        Log.d(TAG, "login " + userId);
    }

    public static void onPay(String userId, String orderId, int amount, String currency, String payType) {
        Log.d(TAG, "pay " + userId + " " + orderId + " " + amount + " " + currency + " " + payType);
    }

    public static void onCustEvent1() {
        Log.d(TAG, "custom event 1");
    }
}
