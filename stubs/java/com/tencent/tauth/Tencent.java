/*
 * Stand-in for the QQ Open SDK's com.tencent.tauth.Tencent (that SDK is not served; QQ's sign-in
 * service is not rebuilt). Written from the app's callers: login completes at once, on the main
 * looper, through the listener passed in, with an open id and a token made for this device and
 * kept in SharedPreferences, so onActivityResultData has nothing left to deliver. Shares complete
 * at once too; nothing leaves the device.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

    private static final String EXPIRES_IN = "7776000";

    private static Tencent instance;

    private final Context context;
    private final QQToken token = new QQToken();

    private Tencent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        if (instance == null) {
            instance = new Tencent(context);
        }
        return instance;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public void login(Fragment fragment, String scope, final IUiListener listener) {
        final JSONObject result = new JSONObject();
        try {
            String openId = deviceOpenId();
            result.put("ret", 0);
            result.put("openid", openId);
            result.put("access_token", "qq-" + openId);
            result.put("expires_in", EXPIRES_IN);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        setAccessToken(result.optString("access_token"), EXPIRES_IN);
        setOpenId(result.optString("openid"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(result);
            }
        });
    }

    /**
     * A share to a QQ friend (util/TencentUtil); there is no QQ to share to, so it completes at once.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        completeShare(listener);
    }

    /**
     * A share to the QQ zone (util/TencentUtil); it completes at once, like shareToQQ.
     */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        completeShare(listener);
    }

    private void completeShare(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(new JSONObject());
            }
        });
    }

    public void logout(Context context) {
        token.clear();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }

    private String deviceOpenId() {
        SharedPreferences prefs = context.getSharedPreferences("tencent_stand_in", Context.MODE_PRIVATE);
        String openId = prefs.getString("openid", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString("openid", openId).apply();
        }
        return openId;
    }
}
