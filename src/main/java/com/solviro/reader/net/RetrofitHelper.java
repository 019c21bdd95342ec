package com.solviro.reader.net;

import com.solviro.reader.application.ReaderApplication;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instances of ServiceHelper. Their requests carry the same "Cookie" and "v"
 * headers as HttpUtils, so they run in the signed-in session.
 */
public class RetrofitHelper {

    private static RetrofitHelper instance;

    private final Map<String, Retrofit> retrofits = new HashMap<String, Retrofit>();

    public static synchronized RetrofitHelper getInstance() {
        if (instance == null) {
            instance = new RetrofitHelper();
        }
        return instance;
    }

    /**
     * One shared instance per base URL and client type.
     */
    public synchronized Retrofit getRetrofit(String baseUrl, int clientType) {
        String key = clientType + baseUrl;
        Retrofit retrofit = retrofits.get(key);
        if (retrofit == null) {
            retrofit = getNewRetrofit(baseUrl, clientType);
            retrofits.put(key, retrofit);
        }
        return retrofit;
    }

    /**
     * A new instance with its own client. Retrofit needs a base URL that ends with "/".
     */
    public Retrofit getNewRetrofit(String baseUrl, int clientType) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request().newBuilder()
                                .header("Cookie", ReaderApplication.getInstance().getHttpCookies())
                                .header("v", "" + ReaderApplication.getVersionCode())
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
