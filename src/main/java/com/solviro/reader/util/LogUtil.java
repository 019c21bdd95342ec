/*
 * Both switches are static and shared by the whole process; debug starts on and saveLog off, so
 * without setup every level reaches logcat and nothing is saved.
 */
package com.solviro.reader.util;

import android.util.Log;

import com.solviro.reader.common.cache.LocalLogHelper;

/**
 * Logcat output only while debug is on. With saveLog on, info, warning and error lines also go to
 * the day's log file.
 */
public class LogUtil {

    private static boolean debug = true;
    private static boolean saveLog = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void setSaveLog(boolean isSaveLog) {
        saveLog = isSaveLog;
    }

    public static void logd(String tag, String msg) {
        if (debug) {
            // Prefixing "" turns a null msg into "null", since Log rejects a null message.
            Log.d(tag, "" + msg);
        }
    }

    public static void logi(String tag, String msg) {
        if (debug) {
            Log.i(tag, "" + msg);
        }
        // The file write does not depend on debug, so it still happens when logcat output is off.
        save(tag, msg);
    }

    public static void logw(String tag, String msg) {
        if (debug) {
            Log.w(tag, "" + msg);
        }
        save(tag, msg);
    }

    public static void loge(String tag, String msg) {
        if (debug) {
            Log.e(tag, "" + msg);
        }
        save(tag, msg);
    }

    private static void save(String tag, String msg) {
        if (saveLog) {
            LocalLogHelper.saveLogAsync(tag, msg);
        }
    }
}
