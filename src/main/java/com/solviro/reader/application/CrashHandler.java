/*
 * Eager singleton that, once init runs, becomes the process-wide uncaught exception handler while
 * keeping the handler it replaced. On a crash it writes the stack trace with device model, Android
 * release, package and thread name through LocalLogHelper, then hands the exception on to that
 * earlier handler.
 */
package com.solviro.reader.application;

import android.content.Context;
import android.os.Build;

import com.solviro.reader.common.cache.LocalLogHelper;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes an uncaught exception into the day's log file before the system's handler ends the app.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // The check keeps a second init from saving this object as its own previous handler, which
        // would make uncaughtException call itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            StringWriter writer = new StringWriter();
            ex.printStackTrace(new PrintWriter(writer));
            LocalLogHelper.saveLog("CrashHandler", "model:" + Build.MODEL + ",release:" + Build.VERSION.RELEASE
                    + ",package:" + context.getPackageName() + ",thread:" + thread.getName() + "\n" + writer);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // With no earlier handler, nothing runs after the log is written.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
