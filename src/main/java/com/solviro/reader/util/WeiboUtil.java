package com.solviro.reader.util;

/**
 * The app's registration at Weibo. This build carries no Weibo keys.
 */
public class WeiboUtil {

    public static String getAppKey() {
        return "0";
    }

    public static String getAppSecret() {
        return "0";
    }

    public static String getRedirectUrl() {
        return Constants.WEB_SERVER_DOMAIN;
    }
}
