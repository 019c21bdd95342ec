/*
 * AsyncTask that runs one HTTP GET on a background thread for the first URL string passed to
 * execute, and returns the util's result; the pre and post hooks are empty.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import cn.jiguang.net.HttpUtils;
import cn.jiguang.net.HttpUtils.HttpListener;

public final class HttpUrlTask extends AsyncTask {

    private HttpListener listener = null;

    public HttpUrlTask(final HttpListener listener, Context context) {
        this.listener = listener;
        this.context  = context ;
    }

    @Override
    protected final Object doInBackground( final Object[] params) {
        // The caller must pass a String[] array; null or empty params return null, and extra URLs
        // beyond the first are ignored.
        final String[] requestParams = (String[]) params;
        if (null != requestParams && 0 != requestParams.length) {
            return HttpUtils.httpGet(context, requestParams[0]);
        }
        return null;
    }

    @Override
    protected final void onPostExecute(final Object result) {
    }

    @Override
    protected final void onPreExecute() {
    }
    private Context context;

}
