/*
 * Sends a GET with the given query parameters on the IO scheduler and delivers the reply to the
 * callback on the Android main thread. The body is parsed as JSON, and its "result" flag chooses
 * between onSuccess with the whole object and onFail with its "message". Read and parse errors, as
 * well as transport errors, also end in onFail with the exception's message, so every kind of
 * failure reaches the caller through the same method.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.net.ServiceHelper;
import com.solviro.reader.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * GET requests through the Retrofit service, which sends the session cookie like HttpUtils. A
 * reply with "result" true goes to onSuccess as JSON; anything else goes to onFail with the
 * server's message.
 */
public class NetModel {

    public void doGet(String url, Map<String, String> params, final INetCallBack<JSONObject> callBack) {
        // The parameters are copied into a new HashMap of Object values, the map type that the
        // service's get method takes.
        ServiceHelper.getBaseApiService()
                .get(url, new HashMap<String, Object>(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        JSONObject json;
                        try {
                            // body.string() reads the whole reply and can throw an IOException;
                            // that and anything the JSON parse throws end the request here.
                            json = JsonUtil.getJSONObject(body.string());
                        } catch (Exception e) {
                            callBack.onFail(e.getMessage());
                            return;
                        }
                        if (JsonUtil.getBoolean(json, "result")) {
                            callBack.onSuccess(json);
                        } else {
                            callBack.onFail(JsonUtil.getString(json, "message"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and HTTP errors arrive here; the callback gets only the message
                        // text, which can be null.
                        callBack.onFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
