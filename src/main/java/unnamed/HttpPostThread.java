/*
 * Runs HttpUtils.doPost with the url and params on its own thread, then passes the result to the
 * callback, if one was given, from that background thread.
 */
package unnamed;

import com.solviro.reader.common.thread.HttpUtils;

import java.util.Map;

/**
 * Post请求线程创建
 */
public final class HttpPostThread extends Thread {
    final String url;
    final Map params;
    final HttpUtils.CallBack callback;

    public HttpPostThread(String url, Map params, HttpUtils.CallBack callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            String result = HttpUtils.doPost(url, params);
            if (callback != null) {
                callback.onRequestComplete(result);
            }
        } catch (Exception e) {
            // On any exception the stack trace is printed and the callback is skipped.
            e.printStackTrace();
        }
    }
}
