/*
 * Stand-in for com.baidu.api.AccessTokenManager of the old Baidu OAuth Android SDK (not served).
 * Written from the app's callers: the token of the signed-in Baidu user, kept in SharedPreferences.
 */
package com.baidu.api;

import android.content.Context;
import android.content.SharedPreferences;

public class AccessTokenManager {

    private final SharedPreferences prefs;

    AccessTokenManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("baidu_stand_in", Context.MODE_PRIVATE);
    }

    public String getAccessToken() {
        return prefs.getString("access_token", null);
    }

    void store(String accessToken) {
        prefs.edit().putString("access_token", accessToken).apply();
    }

    SharedPreferences prefs() {
        return prefs;
    }
}
