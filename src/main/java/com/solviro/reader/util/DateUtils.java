/*
 * Formats dates with SimpleDateFormat in the default time zone and locale, and turns a past time
 * into a short relative label for display.
 */
package com.solviro.reader.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static String format(Date date, String pattern) {
        // A fresh formatter per call means none is shared across threads; an invalid pattern
        // throws IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String getDate(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    public static String getDateMM_dd(Date date) {
        return format(date, "MM-dd");
    }

    public static String getDateyyyyMMdd(Date date) {
        return format(date, "yyyyMMdd");
    }

    public static String getDateToString(long time, String pattern) {
        return format(new Date(time), pattern);
    }

    /**
     * Recent times as "刚刚", "5分钟前", "3小时前"; yesterday as "昨天 HH:mm"; older ones as
     * "MM-dd HH:mm" this year and "yyyy-MM-dd" before.
     */
    public static String convertToShowStr(Date date) {
        // A future date gives a negative diff and so shows 刚刚.
        long diff = System.currentTimeMillis() - date.getTime();
        long minute = 60 * 1000L;
        long hour = 60 * minute;
        if (diff < minute) {
            return "刚刚";
        } else if (diff < hour) {
            return diff / minute + "分钟前";
        } else if (diff < 24 * hour && getDate(date).equals(getDate(new Date()))) {
            return diff / hour + "小时前";
        } else if (getDate(date).equals(getDate(new Date(System.currentTimeMillis() - 24 * hour)))) {
            return "昨天 " + format(date, "HH:mm");
        } else if (format(date, "yyyy").equals(format(new Date(), "yyyy"))) {
            return format(date, "MM-dd HH:mm");
        }
        return getDate(date);
    }
}
