/*
 * Adapts Picasso's downloader contract to OkHttp: load turns Picasso's network-policy bits into an
 * OkHttp cache-control header, runs the call synchronously and hands back the body stream, while
 * shutdown closes the client's disk cache.
 */
package com.solviro.reader.util;

import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * Lets Picasso load images through an OkHttp 3 client and its disk cache.
 */
public class OkHttp3Downloader implements Downloader {

    /**
     * The caller supplies this client, and its cache is what load reads and shutdown closes.
     */
    private final OkHttpClient client;

    public OkHttp3Downloader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        CacheControl cacheControl = null;
        // A policy of 0 sets no header and leaves OkHttp's normal caching to decide.
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                // Offline-only wins over the other bits and lets the request be answered from the
                // cache alone.
                cacheControl = CacheControl.FORCE_CACHE;
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    builder.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    builder.noStore();
                }
                cacheControl = builder.build();
            }
        }

        Request.Builder requestBuilder = new Request.Builder().url(uri.toString());
        if (cacheControl != null) {
            requestBuilder.cacheControl(cacheControl);
        }

        okhttp3.Response response = client.newCall(requestBuilder.build()).execute();
        int responseCode = response.code();
        // Any code of 300 or more, such as 404, is a failure, and the body is closed before
        // throwing so the connection is not left open.
        if (responseCode >= 300) {
            response.body().close();
            throw new ResponseException(responseCode + " " + response.message(), networkPolicy,
                    responseCode);
        }

        // A non-null cache response means the answer came at least partly from the disk cache, and
        // Picasso receives this as the fromCache flag.
        boolean fromCache = response.cacheResponse() != null;
        ResponseBody body = response.body();
        // The stream stays open for Picasso to read and close; contentLength is -1 when the server
        // sent no length.
        return new Response(body.byteStream(), fromCache, body.contentLength());
    }

    @Override
    public void shutdown() {
        if (client.cache() != null) {
            try {
                client.cache().close();
            } catch (IOException e) {
                // ignored
            }
        }
    }
}
