/*
 * AsyncTask that runs one HTTP GET on a background thread using the first HttpRequest passed to
 * execute, and returns the util's result; onPreExecute and onPostExecute do nothing.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import cn.jiguang.net.HttpRequest;
import cn.jiguang.net.HttpUtils;
import cn.jiguang.net.HttpUtils.HttpListener;

public final class HttpRequestTask extends AsyncTask {

    private HttpListener listener = null;
    private Context context;
    public HttpRequestTask(Context context, HttpListener listener){
    		this.listener = listener;
    		this.context = context;
    }

    @Override
    protected final Object doInBackground( final Object[] params) {
        // The cast needs the caller to pass an actual HttpRequest[] array; only its first element
        // is used, and null or empty params return null.
        final HttpRequest[] requestParams = (HttpRequest[]) params;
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
}
