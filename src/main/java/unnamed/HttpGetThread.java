/*
 * Runs a blocking HttpUtils.doGet on its own thread and hands the result to the callback, if any,
 * on that same background thread.
 */
package unnamed;

import com.solviro.reader.common.thread.HttpUtils;

/**
 * Get请求线程创建
 */
public final class HttpGetThread extends Thread {
    final String url;
    final HttpUtils.CallBack callback;

    public HttpGetThread(String url, HttpUtils.CallBack callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            String result = HttpUtils.doGet(url);
            if (callback != null) {
                callback.onRequestComplete(result);
            }
        } catch (Exception e) {
            // Any exception is only printed; the callback is not called.
            e.printStackTrace();
        }
    }
}
