/*
 * Stand-in for the Weibo Android SDK 2.x com.sina.weibo.sdk.auth.WeiboAuth (that SDK is not served;
 * Weibo's sign-in service is not rebuilt). Written from the app's callers: authorize completes at
 * once, on the main looper, with an authorization code made for this device; AsyncWeiboRunner
 * exchanges it for this device's token.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

public class WeiboAuth {

    private final Context context;

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
        this.context = context.getApplicationContext();
    }

    public void authorize(final WeiboAuthListener listener, int type) {
        final Bundle values = new Bundle();
        values.putString("code", "code-" + getUid(context));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    /** The Weibo user id of this device, made on first use. */
    private static String getUid(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("weibo_stand_in",
                Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = String.valueOf(1000000000L + new Random().nextInt(Integer.MAX_VALUE));
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }
}
