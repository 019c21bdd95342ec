package com.solviro.reader.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the Weibo access token in the preferences, so that sharing to Weibo needs no new sign-in
 * until the token expires.
 */
public class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "weibo_access_token";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("access_token", token.getToken());
        editor.putLong("expires_time", token.getExpiresTime());
        editor.apply();
    }

    /**
     * The kept token, or null when none was kept.
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String token = pref.getString("access_token", "");
        if (token.length() == 0) {
            return null;
        }
        long expiresIn = (pref.getLong("expires_time", 0) - System.currentTimeMillis()) / 1000;
        JSONObject json = new JSONObject();
        try {
            json.put("access_token", token);
            json.put("expires_in", expiresIn);
        } catch (JSONException e) {
            return null;
        }
        return Oauth2AccessToken.parseAccessToken(json.toString());
    }
}
