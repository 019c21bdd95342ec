/*
 * Extends the file downloader to show an ongoing progress notification while a package downloads,
 * then cancels it and starts the system installer on the finished file. On failure it posts a task
 * to the main thread; showError is the helper that removes the notification and shows the message
 * as a toast. The activity supplies the context for the notification, the file provider authority
 * and the installer launch.
 */
package com.solviro.reader.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.solviro.reader.R;

import java.io.File;

import unnamed.ApkDownloadFailTask;

/**
 * Downloads an installation package, shows the progress as a notification and opens the installer
 * when the file is complete.
 */
public class APKDownloadManager extends FileDownloadManager {

    /**
     * One fixed ID, so every progress update replaces the same notification and a single cancel
     * removes it.
     */
    private static final int NOTIFICATION_ID = 0x41504b;

    private Activity activity;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    /**
     * -1 never equals a real percentage, so the first progress callback always posts a
     * notification.
     */
    private int shownPercentage = -1;

    public APKDownloadManager(Activity activity, String url, String dir) {
        super(url, dir);
        this.activity = activity;
        FileUtil.mkdirs(dir);
        notificationManager = (NotificationManager) activity.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(activity.getApplicationContext());
        // setOngoing keeps the notification from being swiped away; it stays until cancelled on
        // success or failure.
        builder.setSmallIcon(R.drawable.ic_launcher_1).setContentTitle(fileName).setOngoing(true);
    }

    /**
     * The notification is renewed only when the whole percentage changes.
     */
    @Override
    public void onDownloadProgressChanged(long totalBytes, long currentBytes, int percentage) {
        if (percentage != shownPercentage) {
            shownPercentage = percentage;
            builder.setProgress(100, percentage, false).setContentText(percentage + "%");
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }
    }

    @Override
    public void onDownloadSuccess(File file) {
        notificationManager.cancel(NOTIFICATION_ID);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider), file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // This MIME type makes the system open the package installer for the file.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    /**
     * May be called on the download thread, so the message is shown from the main thread.
     */
    @Override
    public void onDownloadFail(Exception e) {
        new Handler(Looper.getMainLooper()).post(new ApkDownloadFailTask(this, e));
    }

    public static void showError(APKDownloadManager manager, String message) {
        // Removing the notification first keeps a stalled progress bar from staying on screen
        // after the failure.
        manager.notificationManager.cancel(NOTIFICATION_ID);
        Toast.makeText(manager.activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
