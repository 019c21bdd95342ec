/*
 * Wraps runtime-permission checks and requests. The checks run against the application context, so
 * they need no activity. Requesting needs one, and the activity's answer arrives as grantResults,
 * which isAllPermissionsGranted then reads.
 */
package com.solviro.reader.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.solviro.reader.application.ReaderApplication;

public class PermissionUtils {

    public static boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(ReaderApplication.getContext(), permission)
                != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when any one of the permissions is not granted.
     */
    public static boolean lacksPermissions(String[] permissions) {
        // An empty array lacks nothing and gives false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Gives true only when every result equals PERMISSION_GRANTED, and an empty array also gives
     * true.
     */
    public static boolean isAllPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
