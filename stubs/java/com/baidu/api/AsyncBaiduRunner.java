/*
 * Stand-in for com.baidu.api.AsyncBaiduRunner of the old Baidu OAuth Android SDK (not served; no
 * outside host is called). Written from the app's callers: a request is answered on the main looper
 * with the signed-in user this device holds, or fails when nobody is signed in.
 */
package com.baidu.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class AsyncBaiduRunner {

    public interface RequestListener {

        void onComplete(String response);

        void onIOException(IOException e);

        void onBaiduException(BaiduException e);
    }

    private final Baidu baidu;

    public AsyncBaiduRunner(Baidu baidu) {
        this.baidu = baidu;
    }

    public void request(String url, Bundle params, String httpMethod, final RequestListener listener) {
        String response = null;
        if (baidu.getAccessTokenManager().getAccessToken() != null) {
            try {
                String uid = baidu.getUid();
                JSONObject user = new JSONObject();
                user.put("uid", uid);
                user.put("uname", "baidu" + uid.substring(uid.length() - 4));
                user.put("portrait", "");
                response = user.toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        final String reply = response;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (reply != null) {
                    listener.onComplete(reply);
                } else {
                    listener.onBaiduException(new BaiduException("not signed in"));
                }
            }
        });
    }
}
