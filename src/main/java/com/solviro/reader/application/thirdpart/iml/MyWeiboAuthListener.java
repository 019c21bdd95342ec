/*
 * Handles the result of a Weibo OAuth2 authorization by turning the returned authorization code
 * into an access-token request. The constructor fills static configuration fields that every
 * instance shares, so the most recently built listener decides the values used by all later
 * requests. onComplete reads the code from the result bundle and passes it, with the app secret,
 * to fetchTokenAsync. fetchTokenAsync posts a form to the token endpoint and gives the reply to
 * WeiboAuthCallback. A failure shows a toast and a cancel does nothing.
 */
package com.solviro.reader.application.thirdpart.iml;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.solviro.reader.util.WeiboUtil;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.WeiboParameters;

import unnamed.WeiboAuthCallback;

public class MyWeiboAuthListener implements WeiboAuthListener {
    /**
     * These static fields are rewritten by every constructor call, so separate instances never
     * hold separate settings.
     */
    public static String APP_KEY = "";
    public static String APP_SECRET = "";
    public static String REDIRECT_URL = "";
    // 应用申请的高级权限
    public static String SCOPE = "";
    private static String accessTokenUrl = "";

    private Activity activity;

    /**
     * Static accessor that lets the token request callback reach the activity.
     */
    public static Activity getActivity(MyWeiboAuthListener listener) {
        return listener.activity;
    }

    public MyWeiboAuthListener(Activity activity, int suceessCode) {
        this.activity = activity;
        APP_KEY = WeiboUtil.getAppKey();
        APP_SECRET = WeiboUtil.getAppSecret();
        // With suceessCode 0 only REDIRECT_URL is refreshed. Any other value sets SCOPE instead
        // and leaves REDIRECT_URL at whatever an earlier instance stored.
        if (suceessCode == 0) {
            REDIRECT_URL = WeiboUtil.getRedirectUrl();
        } else {
            SCOPE = "get_user_info";
        }
        accessTokenUrl = "https://open.weibo.cn/oauth2/access_token";
    }

    @Override
    public void onWeiboException(WeiboException arg0) {
        Toast.makeText(activity, "微博授权失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(Bundle values) {
        // Bundle.getString returns null when the key is absent, and that null is then sent as the
        // code.
        String code = values.getString("code");
        String token = APP_SECRET;
        fetchTokenAsync(code, token);
    }

    /**
     * The second argument is sent as client_secret; onComplete passes APP_SECRET here.
     */
    public void fetchTokenAsync(String authorizationCode, String contant) {
        WeiboParameters requestParams = new WeiboParameters();
        requestParams.put("client_id", APP_KEY);
        requestParams.put("client_secret", contant);
        requestParams.put("grant_type", "authorization_code");
        requestParams.put("code", authorizationCode);
        requestParams.put("redirect_uri", REDIRECT_URL);
        // The callback gets this listener and can reach its activity through the static
        // getActivity accessor.
        AsyncWeiboRunner.requestAsync(accessTokenUrl, requestParams, "POST", new WeiboAuthCallback(this));
    }

    @Override
    public void onCancel() {
    }
}
