/*
 * Stand-in for com.baidu.api.BaiduDialog of the old Baidu OAuth Android SDK (not served). Written
 * from the app's callers, which only use its listener type; the stand-in shows no sign-in page.
 */
package com.baidu.api;

import android.os.Bundle;

public class BaiduDialog {

    public interface BaiduDialogListener {

        void onComplete(Bundle values);

        void onBaiduException(BaiduException e);

        void onError(BaiduDialogError e);

        void onCancel();
    }
}
