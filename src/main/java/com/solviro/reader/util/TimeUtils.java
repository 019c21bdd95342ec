package com.solviro.reader.util;

/**
 * Splits a countdown into days, hours, minutes and seconds. getTime stores the parts that the
 * getters then return as two-digit texts.
 */
public class TimeUtils {

    private static long day;
    private static long hour;
    private static long minute;
    private static long seconds;

    /**
     * For 90061000 ms (1 day, 1 hour, 1 minute, 1 second) the parts are "01", "01", "01", "01" and
     * the result is "01天01:01:01".
     */
    public static String getTime(long millis) {
        long totalSeconds = millis < 0 ? 0 : millis / 1000;
        day = totalSeconds / (24 * 3600);
        hour = totalSeconds % (24 * 3600) / 3600;
        minute = totalSeconds % 3600 / 60;
        seconds = totalSeconds % 60;
        return getDay() + "天" + getHour() + ":" + getMinute() + ":" + getSeconds();
    }

    public static String getDay() {
        return twoDigits(day);
    }

    public static String getHour() {
        return twoDigits(hour);
    }

    public static String getMinute() {
        return twoDigits(minute);
    }

    public static String getSeconds() {
        return twoDigits(seconds);
    }

    private static String twoDigits(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
