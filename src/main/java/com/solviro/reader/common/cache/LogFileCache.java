/*
 * Keeps one text file per day, named by the date plus ".log", in a "log" folder under external
 * storage plus CONFIG_FOLDER. Construction deletes .log files whose last modification is more than
 * 24 hours old. saveLog appends lines to today's file. saveString writes that file only when it
 * does not exist yet. getString returns the file's content unless it is empty or stale, and
 * deletes it in those cases. Request keys only appear in debug messages; every method works on
 * today's file or the whole folder.
 */
package com.solviro.reader.common.cache;

import android.os.Environment;
import android.util.Log;

import com.solviro.reader.util.Constants;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.FileUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import unnamed.LogFileFilter;

/**
 * 日志文件缓存
 */
public class LogFileCache {
    public static final String FILE_SUFFIX = ".log";

    public LogFileCache() {
        // 清理过期文件
        this.deleteExpiredLogs(LogFileCache.getDirectory());
    }

    public String getString(String requestKey) {
        return this.getString(requestKey, true);
    }

    public String getString(String requestKey, boolean memoryFrist) {

        // The path depends only on the current date, so every key reads the same file.
        String path = getTodayLogPath();
        File file = new File(path);

        if (file.exists()) {
            String responseStr = FileUtil.readFromFile(path);
            // An empty file is deleted and treated as a miss, returning null.
            if (StringUtil.strIsNull(responseStr)) {
                file.delete();
            } else if (this.isExpired(file)) {
                // 删除过期文件
                file.delete();
                LogUtil.logd("LogFileCache", requestKey + "======>>delete log cache has deprecated");
            } else {
                LogUtil.logd("LogFileCache", requestKey + "======>>get log cache");
                return responseStr;
            }
        }

        return null;
    }


    /**
     * 判断缓存的String数据是否到期
     *
     * @param file
     * @return true:到期了， false:还没有到期
     */
    private boolean isExpired(File file) {
        long cacheCreateTime = file.lastModified();
        long newTime = System.currentTimeMillis();
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in int. A file is stale once now exceeds
        // lastModified + 86,400,000, and each appended log line resets lastModified.
        long time = 24 * 60 * 60 * 1000;// 1天
        return newTime > (cacheCreateTime + time);
    }


    public void saveString(String responeString, String requestKey) {
        if (responeString != null) {
            String path = getTodayLogPath();
            // The folder is the path up to the last separator, and it is created before the file
            // so createNewFile does not fail on a missing directory.
            int end = path.lastIndexOf(File.separator);
            FileUtil.mkdirs(path.substring(0, end));
            File file = new File(path);

            try {
                // An existing file is left as it is, so only the first save of the day is written.
                if (!file.exists()) {
                    file.createNewFile();
                    FileUtil.saveFile(path, responeString);
                    LogUtil.logd("LogFileCache", requestKey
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

    public void saveLog(String logMessage) {
        if (!StringUtil.strIsNull(logMessage)) {
            String path = getTodayLogPath();
            int end = path.lastIndexOf(File.separator);
            FileUtil.mkdirs(path.substring(0, end));
            File file = new File(path);

            try {
                // createNewFile returns false when the file already exists, and appending
                // continues either way.
                file.createNewFile();
                //使用true，即进行append file
                FileWriter fw = new FileWriter(path, true);
                PrintWriter pw = new PrintWriter(new BufferedWriter(fw));
                pw.println(logMessage);
                // Closing flushes the buffered writer; without it the line could stay unwritten.
                pw.close();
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
     * 删除一些已经过期的日志文件
     *
     * @param path
     * @return
     */
    private boolean deleteExpiredLogs(String path) {
        File rootDir = new File(path);
        File[] subFiles = rootDir.listFiles();

        // listFiles returns null when the folder does not exist yet, and that is treated like an
        // empty folder.
        if (subFiles == null || subFiles.length == 0) {
            return true;
        }

        File f;
        for (int i = 0; i < subFiles.length; i++) {
            f = subFiles[i];

            // Only .log files are considered; other files in the folder are never deleted here.
            if (!f.getName().endsWith(FILE_SUFFIX)) {
                continue;
            }
            if (isExpired(f)) {
                f.delete();
            }
        }

        return true;
    }

    private String getTodayLogPath() {
        String filePath = getDirectory() + DateUtils.getDateyyyyMMdd(new Date()) + FILE_SUFFIX;
        return filePath;
    }


    public static String getDirectory() {
        return getBasePath() + File.separator + "log" + File.separator;
    }


    /**
     * 清空缓存
     */
    public void deleteCache() {
        String path = getDirectory();
        FileUtil.deleteFile(path);
    }

    /**
     * 删除当天的日志文件
     */
    public void deleteCache(String requestKey) {
        // requestKey is ignored; today's file is deleted.
        String filePath=getTodayLogPath();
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
        // Sums the lengths of the files that LogFileFilter accepts, and returns 0 when the folder
        // is missing or nothing matches.
        File[] files = new File(path).listFiles(new LogFileFilter());
        if (files == null || files.length == 0) {
            return 0;
        }
        for (File f : files) {
            sizes += f.length();
        }
        return sizes;
    }

    public static String getBasePath() {
        String state = android.os.Environment.getExternalStorageState();
        // Both branches yield the external storage directory's absolute path followed by
        // CONFIG_FOLDER.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File sdDir = Environment.getExternalStorageDirectory();
            if (sdDir != null) {
                return sdDir.getAbsoluteFile() + Constants.CONFIG_FOLDER;
            }
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + Constants.CONFIG_FOLDER;

    }
}
