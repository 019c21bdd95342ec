package com.solviro.reader.common.thread;

import android.os.Handler;

import java.util.Map;

/**
 * A StringSyncThread for sign-in requests: the cookies of the reply become the session cookies
 * that every later request sends.
 */
public class LoginSyncThread extends StringSyncThread {

    public LoginSyncThread(Handler handler, String relUrl) {
        super(handler, relUrl);
    }

    public LoginSyncThread(Handler handler, String relUrl, Map<String, Object> params) {
        super(handler, relUrl, params);
    }

    public LoginSyncThread(Handler handler, String relUrl, int what) {
        super(handler, relUrl, what);
    }

    public LoginSyncThread(Handler handler, String relUrl, int what,
                           Map<String, Object> params) {
        super(handler, relUrl, what, params);
    }

    @Override
    public String doPost(String url) {
        return HttpUtils.doPost(url, params, true);
    }

    @Override
    public String doGet(String url) {
        return HttpUtils.doGet(url, true);
    }
}
