/*
 * Runnable that reports a failed APK download by passing its manager and a message to
 * APKDownloadManager.showError. The message is the text for "file download failed", a line break,
 * then the exception's string form.
 */
package unnamed;

import com.solviro.reader.util.APKDownloadManager;

/**
 * apk下载失败处理
 */

public class ApkDownloadFailTask implements Runnable {
    final APKDownloadManager manager;
    final Exception e;

    public ApkDownloadFailTask(APKDownloadManager m, Exception e) {
        this.manager = m;
        this.e = e;
    }

    @Override
    public void run() {
        APKDownloadManager.showError(manager, "文件下载失败:\n" + e);
    }
}
