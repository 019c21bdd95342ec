/*
 * Stand-in for the QQ Open SDK's com.tencent.connect.UserInfo (that SDK is not served; no outside
 * host is called). Written from the app's callers: getUserInfo answers on the main looper from the
 * session the stand-in holds for this device.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final JSONObject info = new JSONObject();
        try {
            if (token.isSessionValid()) {
                String openId = token.getOpenId();
                info.put("ret", 0);
                info.put("msg", "");
                info.put("nickname", "QQ" + openId.substring(Math.max(0, openId.length() - 4)));
                info.put("figureurl_qq_1", "");
                info.put("figureurl_qq_2", "");
            } else {
                info.put("ret", 100030);
                info.put("msg", "not logged in");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(info);
            }
        });
    }
}
