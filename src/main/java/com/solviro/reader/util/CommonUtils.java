package com.solviro.reader.util;

public class CommonUtils {

    private static long lastClickTime;

    /**
     * True when the previous click was less than 500 ms ago; a click let through starts the next
     * interval.
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
