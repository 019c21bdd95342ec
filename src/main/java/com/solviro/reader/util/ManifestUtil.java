/*
 * Loads the app's own package info with its meta-data and reads one channel entry from it.
 */
package com.solviro.reader.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ManifestUtil {

    /**
     * The channel named by the manifest meta-data UMENG_CHANNEL, or "" when there is none.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                if (channel != null) {
                    // toString lets a value that the manifest holds as a number come back as text
                    // too.
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the app's own package can't be found; the stack trace is logged and
            // the method falls through to the empty result.
            e.printStackTrace();
        }
        return "";
    }
}
