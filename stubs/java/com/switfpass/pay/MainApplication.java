/*
 * Stand-in for com.switfpass.pay.MainApplication of the SwiftPass payment SDK (a vendor jar, not
 * served). Written from the app's callers, which only read its trade type constant.
 */
package com.switfpass.pay;

public class MainApplication {

    public static final String PAY_WX_WAP = "pay.weixin.wap";
}
