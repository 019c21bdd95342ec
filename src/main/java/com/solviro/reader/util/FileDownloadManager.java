/*
 * Abstract base for one asynchronous HTTP file download whose subclasses supply the progress,
 * success and failure reactions. The constructors record the URL, a destination directory (as File
 * or as String) and a file name, taking the name from the URL's last path segment when none is
 * given. Each constructor also creates a handler bound to the main looper. download() builds an
 * OkHttp client with 30-second timeouts and enqueues the call with a FileDownloadCallback holding
 * this instance. The byte counters and handler are reached through static accessors that take the
 * manager as an argument.
 */
package com.solviro.reader.util;

import android.os.Handler;

import com.solviro.reader.application.ReaderApplication;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import unnamed.FileDownloadHandler;
import unnamed.FileDownloadCallback;

public abstract class FileDownloadManager {
    /**
     * Set to true by download() and never cleared in this class.
     */
    public boolean isInTask;
    public String url;
    public File filePath;
    public String stringPath;
    public String fileName;

    private Handler handler;
    /**
     * Written only through the static setters below; both start at 0.
     */
    private long totalBytes;
    private long currentBytes;

    protected OkHttpClient mOkHttpClient;
    protected Request request;

    // Static accessors used by the handler and download callback classes
    public static long getCurrentBytes(FileDownloadManager manager) {
        return manager.currentBytes;
    }

    /**
     * Returns the stored value so a caller can assign and use it in one expression.
     */
    public static long setTotalBytes(FileDownloadManager manager, long totalBytes) {
        manager.totalBytes = totalBytes;
        return totalBytes;
    }

    public static Handler getHandler(FileDownloadManager manager) {
        return manager.handler;
    }

    public static long getTotalBytes(FileDownloadManager manager) {
        return manager.totalBytes;
    }

    public static long setCurrentBytes(FileDownloadManager manager, long currentBytes) {
        manager.currentBytes = currentBytes;
        return currentBytes;
    }

    public FileDownloadManager(String url, File filePath, String fileName) {
        this.url = url;
        this.filePath = filePath;
        this.fileName = fileName;
        initHandler();
    }

    public FileDownloadManager(String url, String stringPath, String fileName) {
        this.url = url;
        this.stringPath = stringPath;
        this.fileName = fileName;
        initHandler();
    }

    public FileDownloadManager(String url, String stringPath) {
        this.url = url;
        this.stringPath = stringPath;
        // Fallback name when the URL is empty or yields no usable last segment.
        String fileNameTmp = "aaa";
        if (StringUtil.strNotNull(url)) {
            // For "a/b/app.apk?v=2" the last segment is "app.apk?v=2", ".apk" sits at index 3, and
            // substring(0, 7) gives "app.apk". split drops trailing empty strings, so a URL of
            // just "/" gives an empty array and keeps the fallback.
            String[] subs = url.split("/");
            if (subs.length > 0) {
                int length = subs.length;
                fileNameTmp = subs[length - 1];
                if (!StringUtil.strNotNull(fileNameTmp)) {
                    fileNameTmp = "aaa";
                } else {
                    int index = fileNameTmp.indexOf(".apk");
                    // index > 0 leaves a name that begins with ".apk" unchanged.
                    if (index > 0) {
                        String tmp = fileNameTmp.substring(0, index + ".apk".length());
                        if (StringUtil.strNotNull(tmp)) {
                            fileNameTmp = tmp;
                        }
                    } else {
                        index = fileNameTmp.indexOf(".APK");
                        if (index > 0) {
                            // ".apk".length() equals ".APK".length() (4), so "APP.APK#x" becomes
                            // "APP.APK" with its case kept.
                            String tmp = fileNameTmp.substring(0, index + ".apk".length());
                            if (StringUtil.strNotNull(tmp)) {
                                fileNameTmp = tmp;
                            }
                        }
                    }
                }
            }
        }
        this.fileName = fileNameTmp;
        initHandler();
    }

    public FileDownloadManager(String url, File filePath) {
        this.url = url;
        this.filePath = filePath;
        String fileNameTmp = "aaa";
        if (StringUtil.strNotNull(url)) {
            String[] subs = url.split("/");
            if (subs.length > 0) {
                int length = subs.length;
                fileNameTmp = subs[length - 1];
                // An empty segment is replaced here, and the extension check that follows finds
                // nothing in the fallback.
                if (!StringUtil.strNotNull(fileNameTmp)) {
                    fileNameTmp = "aaa";
                }
                int index = fileNameTmp.indexOf(".apk");
                if (index > 0) {
                    String tmp = fileNameTmp.substring(0, index + ".apk".length());
                    if (StringUtil.strNotNull(tmp)) {
                        fileNameTmp = tmp;
                    }
                } else {
                    index = fileNameTmp.indexOf(".APK");
                    if (index > 0) {
                        String tmp = fileNameTmp.substring(0, index + ".apk".length());
                        if (StringUtil.strNotNull(tmp)) {
                            fileNameTmp = tmp;
                        }
                    }
                }
            }
        }
        this.fileName = fileNameTmp;
        initHandler();
    }

    /**
     * Calls ReaderApplication.getContext(), so that context must exist before any constructor
     * runs.
     */
    private void initHandler() {
        handler = new FileDownloadHandler(this, ReaderApplication.getContext().getMainLooper());
    }

    public abstract void onDownloadProgressChanged(long totalBytes, long currentBytes, int percentage);

    public abstract void onDownloadSuccess(File file);

    public abstract void onDownloadFail(Exception e);

    /**
     * 异步下载文件
     */
    public void download() {
        // A new client and call are built on each invocation, so calling twice starts two
        // independent downloads.
        isInTask = true;
        mOkHttpClient = new OkHttpClient.Builder().connectTimeout(30000, TimeUnit.MILLISECONDS).
                readTimeout(30000, TimeUnit.MILLISECONDS).
                writeTimeout(30000, TimeUnit.MILLISECONDS).build();
        // OkHttp rejects a malformed URL here with an IllegalArgumentException, thrown
        // synchronously after isInTask is already true.
        request = new Request.Builder().url(url).build();
        Call call = mOkHttpClient.newCall(request);
        // enqueue returns at once and runs the request on OkHttp's dispatcher threads.
        call.enqueue(new FileDownloadCallback(this));
    }

}
