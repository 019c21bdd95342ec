/*
 * Stand-in for the Weibo Android SDK 2.x com.sina.weibo.sdk.auth.Oauth2AccessToken (that SDK is not
 * served). Written from the app's callers: a token read from the token reply.
 */
package com.sina.weibo.sdk.auth;

import org.json.JSONException;
import org.json.JSONObject;

public class Oauth2AccessToken {

    private String token = "";
    private long expiresTime;

    /** Null when the reply is not a token. */
    public static Oauth2AccessToken parseAccessToken(String response) {
        try {
            JSONObject json = new JSONObject(response);
            Oauth2AccessToken accessToken = new Oauth2AccessToken();
            accessToken.token = json.optString("access_token", "");
            long expiresIn = json.optLong("expires_in", 0);
            if (expiresIn > 0) {
                accessToken.expiresTime = System.currentTimeMillis() + expiresIn * 1000;
            }
            return accessToken;
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean isSessionValid() {
        return token.length() > 0 && expiresTime != 0 && System.currentTimeMillis() < expiresTime;
    }

    public String getToken() {
        return token;
    }

    /** When the token expires, in milliseconds; 0 when the reply gave no expiry (util/AccessTokenKeeper). */
    public long getExpiresTime() {
        return expiresTime;
    }
}
