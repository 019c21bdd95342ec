/*
 * Stand-in for com.baidu.api.BaiduDialogError of the old Baidu OAuth Android SDK (not served).
 * Written from the app's callers: the error type of BaiduDialog.BaiduDialogListener.onError.
 */
package com.baidu.api;

public class BaiduDialogError extends Throwable {
}
