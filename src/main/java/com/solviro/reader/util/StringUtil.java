package com.solviro.reader.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtil {

    public static boolean strIsNull(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean strNotNull(String str) {
        return !strIsNull(str);
    }

    /**
     * The number in the string, or 0 when it is empty or no whole number.
     */
    public static int str2Int(String str) {
        if (strIsNull(str)) {
            return 0;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int str2Int0(String str) {
        return str2Int(str);
    }

    public static int strToInt(String str) {
        return str2Int(str);
    }

    /**
     * How long ago a time was: "刚刚", "5分钟前", "3小时前", "2天前", or the date for older times.
     */
    public static String showTime(Date date) {
        long diff = System.currentTimeMillis() - date.getTime();
        long minute = 60 * 1000L;
        long hour = 60 * minute;
        long day = 24 * hour;
        if (diff < minute) {
            return "刚刚";
        } else if (diff < hour) {
            return diff / minute + "分钟前";
        } else if (diff < day) {
            return diff / hour + "小时前";
        } else if (diff < 30 * day) {
            return diff / day + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
