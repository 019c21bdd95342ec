/*
 * Static front to one shared LogFileCache for string caching and timestamped logging. The cache
 * methods prefix Constants.ANDROID_REQUEST_URL to keys that do not start with "http", but
 * LogFileCache reads and writes today's log file whatever the key is. saveLog builds a line of
 * timestamp, tag and content and appends it to that file. saveLogAsync hands the same arguments to
 * a LogSaveTask on a three-thread pool.
 */
package com.solviro.reader.common.cache;

import com.solviro.reader.util.Constants;
import com.solviro.reader.util.DateUtils;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.LogSaveTask;

/**
 * 保存某些日志功能，提供基于日志文件的字符串缓存。
 * 同时提供异步保存日志 执行 saveLogAsync(...)便可。
 */
public class LocalLogHelper {
    /**
     * Created when the class loads; the LogFileCache constructor first deletes .log files older
     * than a day.
     */
    public static LogFileCache fileCache = new LogFileCache();
    /**
     * Up to three tasks run at once, so asynchronous log lines can reach the file in a different
     * order from the calls.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(3);


    public static String loadCacheString(String requestKey) {
        return loadCacheString(requestKey, true);
    }

    /**
     * 首先查询本地文件缓存不为空就返回不然返回空，便可执行便请求
     *
     * @param requestKey
     * @param memoryFrist
     * @return
     */
    public static String loadCacheString(String requestKey, boolean memoryFrist) {

        // A relative key such as "book/1" becomes ANDROID_REQUEST_URL followed by "book/1". A null
        // key throws NullPointerException here.
        if (!requestKey.startsWith("http")) {
            requestKey = Constants.ANDROID_REQUEST_URL + requestKey;
        }

        return fileCache.getString(requestKey);

    }

    /**
     * 保存缓存
     *
     * @param responseString
     * @param requestKey
     */
    public static void saveCacheString(String responseString, String requestKey) {
        if (!requestKey.startsWith("http")) {
            requestKey = Constants.ANDROID_REQUEST_URL + requestKey;
        }
        fileCache.saveString(responseString, requestKey);
    }


    public static void deleteCache() {
        fileCache.deleteCache();
    }

    public static void deleteCache(String requestKey) {
        if (!requestKey.startsWith("http")) {
            requestKey = Constants.ANDROID_REQUEST_URL + requestKey;
        }
        fileCache.deleteCache(requestKey);
    }

    /**
     * 保存日志
     *
     * @param tag
     * @param content
     */
    public static void saveLog(String tag, String content) {
        // HH is the 24-hour clock, so no AM/PM marker is needed.
        String log = String.format("%s %s %s", DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"), tag, content);
        // The line is appended to the file named for today's date.
        fileCache.saveLog(log);
    }

    /**
     * 保存日志 异步方式
     *
     * @param tag
     * @param content
     */
    public static void saveLogAsync(String tag, String content) {
        executor.execute(new LogSaveTask(tag, content));
    }
}
