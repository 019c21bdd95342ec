/*
 * Stand-in for com.baidu.api.BaiduException of the old Baidu OAuth Android SDK (not served).
 * Written from the app's callers: an error with its description.
 */
package com.baidu.api;

public class BaiduException extends Exception {

    public BaiduException(String errorDesp) {
        super(errorDesp);
    }

    public String getErrorDesp() {
        return getMessage();
    }
}
