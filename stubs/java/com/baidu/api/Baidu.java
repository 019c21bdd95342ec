/*
 * Stand-in for com.baidu.api.Baidu of the old Baidu OAuth Android SDK (not served; Baidu's sign-in
 * service is not rebuilt). Written from the app's callers: authorize completes at once, on the main
 * looper, through the listener passed in, with a user id and a token made for this device.
 */
package com.baidu.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

public class Baidu {

    private final AccessTokenManager accessTokenManager;

    public Baidu(String clientId, Context context) {
        accessTokenManager = new AccessTokenManager(context);
    }

    public void init(Context context) {
    }

    public void authorize(Activity activity, boolean isForceLogin, boolean isConfirmLogin,
            final BaiduDialog.BaiduDialogListener listener) {
        String token = "baidu-" + getUid();
        accessTokenManager.store(token);
        final Bundle values = new Bundle();
        values.putString("access_token", token);
        values.putString("expires_in", "2592000");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    public AccessTokenManager getAccessTokenManager() {
        return accessTokenManager;
    }

    /** The Baidu user id of this device, made on first use. */
    String getUid() {
        String uid = accessTokenManager.prefs().getString("uid", null);
        if (uid == null) {
            uid = String.valueOf(100000000 + new Random().nextInt(900000000));
            accessTokenManager.prefs().edit().putString("uid", uid).apply();
        }
        return uid;
    }
}
