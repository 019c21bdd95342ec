/*
 * Stand-in for the Weibo Android SDK 2.x com.sina.weibo.sdk.exception.WeiboException (that SDK is
 * not served). Written from the app's callers: the error a listener receives.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
