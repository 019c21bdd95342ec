/*
 * Static helpers for notch screens. They read the notch size from system dimension resources and a
 * notch switch from global settings, and use reflection to add or clear window flags and to read a
 * system property. Each one fails quietly: a missing resource gives 0, a missing method is logged
 * and ignored, and a failed lookup gives false. No state is shared between the methods.
 */
package com.solviro.reader.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;

import java.lang.reflect.Method;

/**
 * <pre>
 * 判断小米刘海屏
 * </pre>
 */
public class XiaoMiUtils {
    private static final String TAG = "XiaoMiUtils";

    /**
     * 获取小米机型刘海高度
     *
     * @param context 上下文
     * @return 小米刘海高度
     */
    public static int getNotchHeight(Context context) {
        int resourceId;
        int dp = 0;
        if (context != null) {
            // getIdentifier returns 0 when the resource is not defined, so the result stays 0. The
            // value returned is in pixels, not dp.
            resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
            if (resourceId > 0) {
                dp = context.getResources().getDimensionPixelSize(resourceId);
                LogUtil.logd("", "小米有刘海，高度=" + dp);
            }
        }
        return dp;
    }

    /**
     * 获取小米机型刘海宽度
     *
     * @param context 上下文
     * @return 小米刘海宽度
     */
    public static int getNotchWidth(Context context) {
        int resourceId;
        int px = 0;
        // Unlike getNotchHeight there is no null check here, so context must be non-null.
        resourceId = context.getResources().getIdentifier("notch_width", "dimen", "android");
        if (resourceId > 0) {
            px = context.getResources().getDimensionPixelSize(resourceId);
            LogUtil.logd(TAG, "小米有刘海，宽度=" + px);
        }
        return px;
    }

    /**
     * 小米刘海屏开关设置显示，0代表关闭，1为打开
     *
     * @return 开关状态
     */
    public static boolean isDisplayNotch(Context context) {
        boolean isNotchOpen = false;
        // Settings.Global was added in API 17 (JELLY_BEAN_MR1), so older versions and a null
        // context return false.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isNotchOpen;
        }

        // A missing setting reads as 0, so only an explicit 1 counts as open.
        isNotchOpen = Settings.Global.getInt(context.getContentResolver(), "force_black", 0) == 1;
        return isNotchOpen;
    }

    /**
     * 设置窗口为全屏并且延伸到刘海区
     *
     * @param window           当前窗口对象
     */
    public static void setFullScreenWindowLayoutInDisplayCutout(Window window) {
        if (window != null) {
            try {
                // addExtraFlags is not public Window API, so it is looked up by reflection; any
                // failure is logged and the window is left unchanged.
                Method method = Window.class.getMethod("addExtraFlags", int.class);
                method.invoke(window, 0x00000100 | 0x00000200);
            } catch (Exception e) {
                Log.i(TAG, "addExtraFlags not found.");
            }
        }
    }

    /**
     * 设置窗口为非全屏并且从屏幕边框向下偏移的区域开始显示（不延伸到刘海区）
     *
     * @param window           当前窗口对象
     */
    public static void setNotFullScreenWindowLayoutInDisplayCutout(Window window) {
        if (window != null) {
            try {
                Method method = Window.class.getMethod("clearExtraFlags", int.class);
                // Clears the same combined flag value that
                // setFullScreenWindowLayoutInDisplayCutout adds.
                method.invoke(window, 0x00000100 | 0x00000200);
            } catch (Exception e) {
                Log.i(TAG, "clearExtraFlags  not found.");
            }
        }
    }

    /*
     * 获取小米手机是否有刘海屏
     * 在MIUI的系统下检测： "ro.miui.notch" 属性的值若为1 则有刘海屏，如果为0 则无刘海屏
     * @param context App 的上下文
     * @return true:有刘海屏 false：则无刘海屏
     */
    @SuppressLint("PrivateApi")
    public static boolean hasNotch(Context context) {
        boolean ret = false;
        try {
            // SystemProperties is a hidden platform class, which is why PrivateApi is suppressed
            // and reflection is used.
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            if (SystemProperties != null) {
                Method get = SystemProperties.getMethod("get", String.class, String.class);
                // get is static, so the receiver passed to invoke is ignored; "0" is returned when
                // the property is absent.
                Object invoke = get.invoke(context, "ro.miui.notch", "0");
                // A non-numeric value throws NumberFormatException, which is caught, so the method
                // returns false.
                if (Integer.valueOf(invoke.toString()) == 1) {
                    ret = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

}
