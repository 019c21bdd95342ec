/*
 * Holds build-wide settings: which site this build serves, the server base addresses, the API and
 * web page endpoints, the local folder and database names, and two mutable page offsets. The
 * string constants are computed once at class load, so setting reader.server after the class is
 * first used has no effect.
 */
package com.solviro.reader.util;

import com.solviro.reader.dic.EnumSiteType;

/**
 * Site of this build and the server addresses. Every URL derives from SERVER (no trailing slash),
 * which the system property "reader.server" may set.
 */
public class Constants {

    /**
     * Not final, so it can be switched at run time and every reader of it sees the change.
     */
    public static EnumSiteType SITE_TYPE = EnumSiteType.RUO_XIA;

    public static final String SERVER = System.getProperty("reader.server", "http://127.0.0.1:8080");

    /**
     * Unlike the addresses, this domain is a fixed name and does not follow SERVER.
     */
    public static final String SITE_DOMAIN = "mainsite.example";

    /**
     * Request, image and web domains all point at the same server; CheckClient prefixes relative
     * paths with ANDROID_REQUEST_URL.
     */
    public static final String ANDROID_REQUEST_URL = SERVER;
    public static final String IMG_SERVER_DOMAIN = SERVER;
    public static final String WEB_SERVER_DOMAIN = SERVER;

    public static final String ANDROID_URL_REVIEW = SERVER + "/rv";
    public static final String ANDROID_URL_VOTE = SERVER + "/vote";
    /**
     * The two donate endpoints end in a slash, so anything appended to them must not start with
     * one or the path gets a double slash.
     */
    public static final String ANDROID_URL_DONATE = SERVER + "/donate/";
    public static final String ANDROID_URL_DONATE_LIST = SERVER + "/donate/list/";
    public static final String ANDROID_URL_BARRAGE = SERVER + "/barrage";
    public static final String ANDROID_URL_BARRAGE_TOTAL = SERVER + "/barrage/total";
    public static final String ANDROID_URL_BARRAGE_COUNT = SERVER + "/barrage/count";
    public static final String ANDROID_URL_BARRAGE_SEND = SERVER + "/barrage/send";
    public static final String ANDROID_URL_CARD = SERVER + "/card";
    public static final String ANDROID_URL_MISSION = SERVER + "/mission/list";
    public static final String ANDROID_URL_MISSION_DETAIL = SERVER + "/mission";
    public static final String ANDROID_URL_DIALOG = SERVER + "/dialog";
    public static final String ANDROID_URL_MONTHLY_LIST = SERVER + "/monthly/list";
    public static final String ANDROID_URL_MONTHLY_DETAIL = SERVER + "/monthly/detail";
    public static final String ANDROID_URL_MONTHLY_BUY = SERVER + "/monthly/buy";
    public static final String ANDROID_URL_MESSAGE_TYPE_LIST = SERVER + "/message/types";
    public static final String ANDROID_URL_MESSAGE_DETAIL_LIST = SERVER + "/message/list";
    public static final String ANDROID_URL_MESSAGE_READ_ALL = SERVER + "/message/readall";
    public static final String ANDROID_URL_BIND_WIFI = SERVER + "/bind/wifi";
    public static final String ANDROID_URL_BIND_A8 = SERVER + "/bind/a8";

    public static final String ANDROID_URL_QUESTIONS = SERVER + "/web/questions";
    public static final String ANDROID_URL_AGREEMENT = SERVER + "/web/agreement";
    public static final String ANDROID_URL_PRIVACY = SERVER + "/web/privacy";
    public static final String ANDROID_URL_POINT = SERVER + "/web/point";
    public static final String ANDROID_URL_SIGN_IN = SERVER + "/web/signin";
    public static final String ANDROID_URL_FESTIVAL_LOTTERY = SERVER + "/web/lottery";
    public static final String ANDROID_URL_BALE_HEADER = SERVER + "/web/bale/header";
    public static final String ANDROID_URL_BOOK_BALE_DESC = SERVER + "/web/bale/desc";
    public static final String ANDROID_URL_BOOK_BALE_TO_COUPON = SERVER + "/web/bale/coupon";

    /**
     * Appended to the storage root as it is, so it starts with a separator.
     */
    public static final String CONFIG_FOLDER = "/ruoxia";

    public static final String ANDROID_DB_NAME = "reader.db";

    /**
     * Offsets of the page content inside the read view; set when the reader lays out its pages.
     */
    public static float offx;
    public static float offy;
}
