/*
 * Static entry point to one shared StringFileCache. Keys that do not start with "http" get
 * Constants.ANDROID_REQUEST_URL prefixed, so a relative key and its full URL hash to the same
 * file. The load methods return "" for a null or empty key and null on a cache miss.
 * replaceCacheString deletes before saving, because saveString never overwrites an existing file.
 */
package com.solviro.reader.common.cache;

import com.solviro.reader.util.Constants;
import com.solviro.reader.util.StringUtil;

public class StringHelper {
    public static StringFileCache fileCache = new StringFileCache();

    public static String loadCacheString(String requestKey) {
           return loadCacheString(requestKey,true);
    }

    public static String loadCacheString(String requestKey, boolean memoryFrist) {
        // An invalid key returns "", which callers can tell apart from the null of a cache miss.
        if (StringUtil.strIsNull(requestKey) || fileCache == null) {
            return "";
        }
        if (!requestKey.startsWith("http")) {
            requestKey = Constants.ANDROID_REQUEST_URL + requestKey;
        }
        return fileCache.getString(requestKey);
    }

    /**
     * Same as above, but entries older than hour hours count as expired and are deleted.
     */
    public static String loadCacheString(String requestKey, int hour) {
        if (StringUtil.strIsNull(requestKey) || fileCache == null) {
            return "";
        }

        if (!requestKey.startsWith("http")) {
            requestKey = Constants.ANDROID_REQUEST_URL + requestKey;
        }
        return fileCache.getString(requestKey, hour);
    }


    public static void saveCacheString(String responseString, String requestKey) {
        // There is no empty-key guard here; a null key throws NullPointerException.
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

    //先删除缓存再存储进去
    public static void replaceCacheString(String responseString, String requestKey) {
        // The delete must come first, because saveCacheString skips the write when the file
        // already exists.
        deleteCache(requestKey);
        saveCacheString(responseString, requestKey);
    }
}
