/*
 * Static factories for Retrofit service proxies. Each short overload fills in a default,
 * Constants.ANDROID_REQUEST_URL as the base URL and then client type 0, and passes the call down
 * to the three-argument form. The plain chain builds from RetrofitHelper.getRetrofit and the
 * NewClient chain from getNewRetrofit. Both end in Retrofit.create(clazz).
 */
package com.solviro.reader.net;

public class ServiceHelper {

    public static BaseApiService getBaseApiService() {
        return getApiService(BaseApiService.class);
    }

    public static <T> T getApiService(Class<T> clazz) {
        return getApiService(com.solviro.reader.util.Constants.ANDROID_REQUEST_URL, clazz);
    }

    public static <T> T getApiService(String baseUrl, Class<T> clazz) {
        return getApiService(baseUrl, clazz, 0);
    }

    public static <T> T getApiService(String baseUrl, Class<T> clazz, int clientType) {
        // Any Retrofit interface can be passed here; create(clazz) builds a proxy whose methods
        // issue the annotated HTTP calls.
        return RetrofitHelper.getInstance().getRetrofit(baseUrl, clientType).create(clazz);
    }

    public static BaseApiService getBaseApiServiceNewClient() {
        return getApiServiceNewClient(BaseApiService.class);
    }

    public static <T> T getApiServiceNewClient(Class<T> clazz) {
        return getApiServiceNewClient(com.solviro.reader.util.Constants.ANDROID_REQUEST_URL, clazz);
    }

    public static <T> T getApiServiceNewClient(String baseUrl, Class<T> clazz) {
        return getApiServiceNewClient(baseUrl, clazz, 0);
    }

    public static <T> T getApiServiceNewClient(String baseUrl, Class<T> clazz, int clientType) {
        // Differs from the three-argument getApiService only in asking RetrofitHelper for
        // getNewRetrofit instead of getRetrofit.
        return RetrofitHelper.getInstance().getNewRetrofit(baseUrl, clientType).create(clazz);
    }
}
