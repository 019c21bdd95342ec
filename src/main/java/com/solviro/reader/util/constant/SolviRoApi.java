/*
 * Fixed request paths for daily sign-in, its repair, reminder and gift, and for the home lottery
 * list; each path starts with a slash.
 */
package com.solviro.reader.util.constant;

/**
 * Request paths relative to Constants.ANDROID_REQUEST_URL.
 */
public class SolviRoApi {

    public static final String GET_SIGN_INFO = "/sign/info";
    public static final String SIGN = "/sign/sign";
    public static final String REPAIR_SIGN = "/sign/repair";
    public static final String REMIND_SIGN = "/sign/remind";
    public static final String RECEIVE_GIFT = "/sign/gift";
    public static final String SOLVIRO_HOME_LOTTERY_LIST = "/home/lottery/list";
}
