package com.solviro.reader.util;

public class NumberUtils {

    /**
     * Counts of ten thousand and more in 万 with one decimal: 123456 gives "12.3万", 9999 gives
     * "9999".
     */
    public static String getStringNumber(long number) {
        if (number < 10000) {
            return String.valueOf(number);
        }
        return String.format("%.1f万", number / 10000.0);
    }
}
