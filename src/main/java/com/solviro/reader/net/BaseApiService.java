/*
 * Declares the Retrofit endpoints the app calls, returned as RxJava Observables. There is a
 * generic GET and a generic POST that take a full URL and a query map and return the raw response
 * body, plus a typed book search on a relative path. The string constants are base URLs built from
 * the shared Constants values. ServiceHelper turns this interface into live proxies.
 */
package com.solviro.reader.net;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface BaseApiService {

    /**
     * Retrofit resolves relative paths such as "book/search" against a base URL only when it ends
     * with "/", which is why the slash is appended here.
     */
    public static final String BASE_URL = com.solviro.reader.util.Constants.ANDROID_REQUEST_URL + "/";

    /**
     * The three bases differ only by the subdomain prefixed to Constants.SITE_DOMAIN.
     */
    public static final String BASE_URL_VOTE = "http://vote." + com.solviro.reader.util.Constants.SITE_DOMAIN + "/";
    public static final String BASE_URL_DONATE = "http://spend." + com.solviro.reader.util.Constants.SITE_DOMAIN + "/";
    public static final String BASE_URL_REVIEW = "http://review." + com.solviro.reader.util.Constants.SITE_DOMAIN + "/";

    @GET
    Observable<ResponseBody> get(
            @Url String url,
            @QueryMap() Map<String, Object> map);

    /**
     * The map is sent as a query string on the POST, not as a request body.
     */
    @POST
    Observable<ResponseBody> post(
            @Url String url,
            @QueryMap() Map<String, Object> map);

    @GET("book/search")
    Observable<TestBook> getSearchBook(@Query("q") String name,
                                       @Query("tag") String tag,
                                       @Query("start") int start,
                                       @Query("count") int count);
}
