/*
 * Stand-in for the Weibo Android SDK 2.x com.sina.weibo.sdk.net.RequestListener (that SDK is not
 * served). Written from the app's callers: the reply of an AsyncWeiboRunner request.
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
