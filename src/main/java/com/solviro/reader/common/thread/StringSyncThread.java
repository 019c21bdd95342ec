/*
 * Fetches a string from a server path on an AsyncTask worker thread and delivers it to a Handler
 * as one Message. The constructors only fill the shared fields: what, arg1 and arg2 default to 0,
 * params to null, and caching is off. The first argument to execute picks GET, POST or file
 * upload. doInBackground tries the string cache when useCache is set, otherwise calls an
 * overridable transport method. onPostExecute then sends the result, which may be null, empty or
 * cached, to the handler.
 */
package com.solviro.reader.common.thread;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;

import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;

import java.util.Map;

public class StringSyncThread extends AsyncTask<EnumMethodType, Void, String> {

    protected Handler handler;
    protected Map<String, Object> params;
    protected String relUrl;
    protected int what;
    protected int arg1;
    protected int arg2;
    protected boolean useCache;
    /**
     * Maximum age passed to StringHelper.loadCacheString; it is read in doInBackground, so
     * setCacheHours must be called before execute.
     */
    protected int cacheHours = 24;

    public StringSyncThread(Handler handler, String relUrl, boolean useCache) {
        this.handler = handler;
        this.relUrl = relUrl;
        this.useCache = useCache;
    }

    public StringSyncThread(Handler handler, String relUrl) {
        this(handler, relUrl, false);
    }

    public StringSyncThread(Handler handler, String relUrl, Map<String, Object> params) {
        this(handler, relUrl);
        this.params = params;
    }

    public StringSyncThread(Handler handler, String relUrl, int what) {
        this(handler, relUrl);
        this.what = what;
    }

    public StringSyncThread(Handler handler, String relUrl, int what, boolean useCache) {
        this(handler, relUrl);
        this.what = what;
        this.useCache = useCache;
    }

    public StringSyncThread(Handler handler, String relUrl, int what,
                            Map<String, Object> params) {
        this(handler, relUrl, what);
        this.params = params;
    }

    public StringSyncThread(Handler handler, String relUrl, int what,
                            int arg1) {
        this(handler, relUrl, what);
        this.arg1 = arg1;
    }

    public StringSyncThread(Handler handler, String relUrl, int what,
                            int arg1, boolean useCache) {
        this(handler, relUrl, what);
        this.arg1 = arg1;
        this.useCache = useCache;
    }

    public StringSyncThread(Handler handler, String relUrl, int what,
                            int arg1, int arg2) {
        this(handler, relUrl, what, arg1);
        this.arg2 = arg2;
    }

    public StringSyncThread(Handler handler, String relUrl, int what,
                            int arg1, int arg2, boolean useCache) {
        this(handler, relUrl, what, arg1);
        this.arg2 = arg2;
        this.useCache = useCache;
    }

    public StringSyncThread(Handler handler, String relUrl, int what,
                            int arg1, Map<String, Object> params) {
        this(handler, relUrl, what, params);
        this.arg1 = arg1;
    }

    public StringSyncThread(Handler handler, String relUrl, int what,
                            int arg1, int arg2, Map<String, Object> params) {
        // Chains to the (what, arg1, params) constructor, so what, arg1 and params are set there
        // and only arg2 is left.
        this(handler, relUrl, what, arg1,
                params);
        this.arg2 = arg2;
    }


    public void setCacheHours(int cacheHours) {
        this.cacheHours = cacheHours;
    }

    @Override
    protected String doInBackground(EnumMethodType... type) {

        // An absent url still completes: null is returned and onPostExecute sends a message whose
        // obj is null.
        if (StringUtil.strIsNull(relUrl)) {
            return null;
        }
        // A relUrl that already starts with http, which also covers https, is used whole; any
        // other, such as a relative path, gets Constants.ANDROID_REQUEST_URL put in front.
        String completeUrl = relUrl.startsWith("http") ? relUrl : (Constants.ANDROID_REQUEST_URL + relUrl);
        String result = null;
        //先从缓存取
        if (useCache) {
            // Only a result that StringUtil.strNotNull accepts counts as a hit and skips the
            // network; nothing here writes a fetched result back to the cache.
            result = StringHelper.loadCacheString(completeUrl, cacheHours);
            if (StringUtil.strNotNull(result)) {
                return result;
            }
        }
        LogUtil.logd("StringSyncThread", "url=" + completeUrl);
        EnumMethodType _type = EnumMethodType.GET;
        // Calling execute() with no argument leaves the method at GET.
        if (type != null && type.length != 0) {
            _type = type[0];
        }
        String tempUrl = completeUrl.startsWith("http") ? completeUrl : Constants.ANDROID_REQUEST_URL + completeUrl;
        if (_type == EnumMethodType.POST) {
            result = doPost(tempUrl);
        } else if (_type == EnumMethodType.GET) {
            result = doGet(tempUrl);
        } else if (_type == EnumMethodType.POST_FILE) {
            result = doPostFile(tempUrl);
        } else {
            // An unlisted method type performs no request and yields an empty string.
            result = "";
        }

        LogUtil.logd("StringSyncThread", "from:" + HttpUtils.getInetAddress(Uri.parse(tempUrl).getHost()) + ",result:" + result);
        return result;
    }

    /**
     * Public so a subclass can change the transport while keeping the caching and message delivery
     * of doInBackground.
     */
    public String doPost(String url) {
        return HttpUtils.doPost(url, params);
    }

    public String doPostFile(String url) {
        return HttpUtils.uploadFile(url, params);
    }

    public String doGet(String url) {
        return HttpUtils.doGet(url);
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread after doInBackground; handler must be non-null, and the receiver
        // tells requests apart by what, arg1 and arg2.
        handler.obtainMessage(what, arg1, arg2, result).sendToTarget();
    }
}
