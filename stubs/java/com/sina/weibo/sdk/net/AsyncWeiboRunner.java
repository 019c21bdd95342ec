/*
 * Stand-in for the Weibo Android SDK 2.x com.sina.weibo.sdk.net.AsyncWeiboRunner (that SDK is not
 * served; Weibo's open API is not rebuilt and no outside host is called). Written from the app's
 * callers. The reply comes on the main looper, made on this device: an authorization code is
 * exchanged for this device's token, and a status posted with that token is answered as the
 * status it made (nothing leaves the device). Any other request fails.
 */
package com.sina.weibo.sdk.net;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AsyncWeiboRunner {

    public static void requestAsync(String url, WeiboParameters params, String httpMethod,
            final RequestListener listener) {
        String response = null;
        String error = null;
        try {
            response = answer(params);
        } catch (JSONException e) {
            error = e.getMessage();
        }
        if (response == null && error == null) {
            error = "no such request on this device: " + url;
        }
        final String reply = response;
        final String failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (reply != null) {
                    listener.onComplete(reply);
                } else {
                    listener.onWeiboException(new WeiboException(failure));
                }
            }
        });
    }

    private static String answer(WeiboParameters params) throws JSONException {
        String code = params.values.get("code");
        if ("authorization_code".equals(params.values.get("grant_type")) && code != null
                && code.startsWith("code-")) {
            String uid = code.substring("code-".length());
            JSONObject token = new JSONObject();
            token.put("access_token", "weibo-" + uid);
            token.put("expires_in", 30 * 24 * 3600);
            token.put("uid", uid);
            return token.toString();
        }
        String status = params.values.get("status");
        String accessToken = params.values.get("access_token");
        if (status != null && accessToken != null && accessToken.startsWith("weibo-")) {
            JSONObject posted = new JSONObject();
            posted.put("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US)
                    .format(new Date()));
            posted.put("id", System.currentTimeMillis());
            posted.put("text", status);
            return posted.toString();
        }
        return null;
    }
}
