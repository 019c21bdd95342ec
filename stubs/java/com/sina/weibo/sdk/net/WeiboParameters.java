/*
 * Stand-in for the Weibo Android SDK 2.x com.sina.weibo.sdk.net.WeiboParameters (that SDK is not
 * served). Written from the app's callers: the parameters of an AsyncWeiboRunner request.
 */
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {

    final Map<String, String> values = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        values.put(key, value);
    }
}
