/*
 * Caches HTTP response text in one file per request key, named by the key's MD5 hash plus ".cach"
 * in a "cache-data" folder under the user's SD card path. getString returns the text unless the
 * file is empty or older than the given number of hours, 24 by default, and deletes it in those
 * cases. saveString writes only when no file exists, so a stored entry must be deleted before it
 * can change; StringHelper.replaceCacheString does that. Construction removes .cach files older
 * than 24 hours.
 */
package com.solviro.reader.common.cache;

import android.util.Log;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.FileUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import unnamed.CacheFileFilter;

/**
 * Http缓存数据
 *
 */
public class StringFileCache {
    public static final String FILE_SUFFIX = ".cach";

    public StringFileCache() {
        // 清理过期文件
        this.deleteExpiredFiles(StringFileCache.getDirectory());
    }

    public String getString(String requestKey) {
        return this.getString(requestKey, true);
    }

    public String getString(String requestKey, boolean memoryFrist) {
        // Always uses the 24-hour limit.
        return getString(requestKey, 24);
    }

    public String getString(String requestKey, int hour) {

        String path = getFilePath(requestKey);

        if (!StringUtil.strIsNull(path)) {
            File file = new File(path);

            if (file.exists()) {
                String responseStr = FileUtil.readFromFile(path);
                // An empty file is deleted and reported as a miss, returning null.
                if (StringUtil.strIsNull(responseStr)) {
                    file.delete();
                } else if (this.isExpired(file, hour)) {
                    // 删除过期文件
                    file.delete();
                    LogUtil.logd("StringFileCache", requestKey + "======>>delete cache has deprecated");
                } else {
                    LogUtil.logd("StringFileCache", requestKey + "======>>get cache");
                    return responseStr;
                }
            }
        }

        return null;
    }

    /**
     * 判断缓存的String数据是否到期
     *
     *
     * @param file
     * @return true:到期了， false:还没有到期
     */
    private boolean isExpired(File file) {
        return isExpired( file , 24);
    }

    private boolean isExpired(File file, int hour) {
        long cacheCreateTime = file.lastModified();
        long newTime = System.currentTimeMillis();
        // hour * 60 * 60 * 1000 is computed as an int before it becomes long; 24 gives 86,400,000
        // ms, and hour must stay at or below 596 for the product to fit in int.
        long time = hour * 60 * 60 * 1000;// hour 小时
        return newTime > (cacheCreateTime + time);
    }


    public void saveString(String responeString, String requestKey) {
        if (responeString != null) {
            String path = getFilePath(requestKey);
            int end = path.lastIndexOf(File.separator);
            FileUtil.mkdirs(path.substring(0, end));
            File file = new File(path);

            try {
                // An existing entry is never overwritten, even if it is stale;
                // deleteCache(requestKey) must run first.
                if (!file.exists()) {
                    file.createNewFile();
                    FileUtil.saveFile(path, responeString);
                    LogUtil.logd("StringFileCache", requestKey
                            + "======>>save to cache");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.e("SaveFileCache", e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("SaveFileCache", e.getMessage());
            }
        }
    }


    /**
     * 删除一些已经过期的缓存文件
     *
     * @param path
     * @return
     */
    private boolean deleteExpiredFiles(String path) {
        File rootDir = new File(path);
        File[] subFiles = rootDir.listFiles();

        if (subFiles == null || subFiles.length == 0) {
            return true;
        }

        File f;
        for (int i = 0; i < subFiles.length; i++) {
            f = subFiles[i];

            // Only files ending in FILE_SUFFIX are checked, using the fixed 24-hour limit.
            if (!f.getName().endsWith(FILE_SUFFIX)) {
                continue;
            }
            if (isExpired(f)) {
                f.delete();
            }
        }

        return true;
    }

    private String getFilePath(String key) {
        String filePath = getDirectory() + toFileName(key);
        return filePath;
    }


    public static String getDirectory() {
        return ReaderApplication.getInstance().getUserSdCardPath() + File.separator + "cache-data" + File.separator;
    }

    // 将用url给文件命名
    private static String toFileName(String url) {
        // Hashing gives a file name of the same form for any URL, whatever characters the URL
        // holds.
        return url == null ? null : MD5.MD5(url) + FILE_SUFFIX;
    }

    /**
     * 清空缓存
     */
    public void deleteCache() {
        String path = getDirectory();
        FileUtil.deleteFile(path);
    }

    /**
     * 删除指定请求的缓存
     */
    public void deleteCache(String requestKey){
        // The key must match the one used when saving, since the same hash selects the file.
        String filePath=getFilePath(requestKey);
        FileUtil.deleteFile(filePath);
    }

    /**
     * 返回缓存的大小
     *
     * @return
     */
    public static long getSize() {
        String path = getDirectory();
        long sizes = 0;
        // Sums the lengths of the files that CacheFileFilter accepts, and returns 0 when the
        // folder is missing or empty.
        File[] files = new File(path).listFiles(new CacheFileFilter());
        if (files == null || files.length == 0) {
            return 0;
        }
        for (File f : files) {
            sizes += f.length();
        }
        return sizes;
    }

}
