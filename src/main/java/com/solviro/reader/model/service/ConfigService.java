/*
 * Typed static wrappers over ReaderApplication's shared preferences, fetched on each call; every
 * write commits before returning.
 */
package com.solviro.reader.model.service;

import android.content.SharedPreferences;

import com.solviro.reader.application.ReaderApplication;

/**
 * 配置, 保存在 ReaderApplication 的 "config" SharedPreferences 中
 */
public class ConfigService {

    private static SharedPreferences getPreferences() {
        return ReaderApplication.getInstance().getSharedPreference();
    }

    public static void saveValue(String key, String value) {
        // commit writes synchronously on the calling thread, and its success result is ignored.
        getPreferences().edit().putString(key, value).commit();
    }

    public static void saveValue(String key, int value) {
        getPreferences().edit().putInt(key, value).commit();
    }

    public static void saveValue(String key, long value) {
        getPreferences().edit().putLong(key, value).commit();
    }

    public static void saveValue(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).commit();
    }

    /**
     * 没有保存过时返回 ""
     */
    public static String getStringValue(String key) {
        return getStringValue(key, "");
    }

    public static String getStringValue(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static int getIntValue(String key) {
        return getIntValue(key, 0);
    }

    public static int getIntValue(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static long getLongValue(String key) {
        // Unlike the other getters there is no overload with a caller-chosen default; an unsaved
        // key gives 0.
        return getPreferences().getLong(key, 0);
    }

    public static boolean getBooleanValue(String key) {
        return getBooleanValue(key, false);
    }

    public static boolean getBooleanValue(String key, boolean defValue) {
        // SharedPreferences throws ClassCastException when the key holds a value of another type,
        // e.g. an int saved with saveValue(key, 5) and then read here.
        return getPreferences().getBoolean(key, defValue);
    }

    public static void remove(String... keys) {
        // One editor collects every removal, so a single commit applies them together; no keys
        // means an empty commit.
        SharedPreferences.Editor editor = getPreferences().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.commit();
    }
}
