/*
 * Retrofit interface with only the book search, using the same path and parameters as
 * BaseApiService.
 */
package com.solviro.reader.net;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RetrofitService {
    @GET("book/search")
    Observable<TestBook> getSearchBook(@Query("q") String name, @Query("tag") String tag, @Query("start") int start, @Query("count") int count);
}
