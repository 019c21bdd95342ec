/*
 * Stand-in for the Weibo Android SDK 2.x com.sina.weibo.sdk.auth.WeiboAuthListener (that SDK is not
 * served). Written from the app's callers: the outcome of WeiboAuth.authorize.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
