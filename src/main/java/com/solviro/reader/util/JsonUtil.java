/*
 * Wraps the org.json opt getters with null checks so parsing code can chain lookups on objects
 * that may be absent; Gson maps whole texts onto beans.
 */
package com.solviro.reader.util;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads JSON without throwing: a null object, an absent key, a JSON null or a value of another
 * type gives false, 0, "" or null.
 */
public class JsonUtil {

    public static JSONObject getJSONObject(String json) {
        if (StringUtil.strIsNull(json)) {
            return null;
        }
        try {
            // Text that parses but is not an object, such as an array, also gives null.
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        return json.optJSONObject(key);
    }

    public static JSONObject getJSONObject(JSONArray array, int index) {
        if (array == null) {
            return null;
        }
        return array.optJSONObject(index);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        return json.optJSONArray(key);
    }

    public static String getString(JSONObject json, String key) {
        // isNull is checked first because optString would turn a JSON null into the text "null";
        // it also covers an absent key.
        if (json == null || json.isNull(key)) {
            return "";
        }
        // Numbers and booleans come back as text, e.g. 12 gives "12".
        return json.optString(key, "");
    }

    public static int getInt(JSONObject json, String key) {
        if (json == null) {
            return 0;
        }
        // A boolean maps to 1 or 0, where optInt alone would give 0 for both.
        if (json.opt(key) instanceof Boolean) {
            return json.optBoolean(key) ? 1 : 0;
        }
        // optInt also accepts numeric strings and truncates decimals, e.g. "7" and 7.9 both give
        // 7.
        return json.optInt(key, 0);
    }

    public static long getLong(JSONObject json, String key) {
        if (json == null) {
            return 0L;
        }
        return json.optLong(key, 0L);
    }

    public static double getDouble(JSONObject json, String key) {
        if (json == null) {
            return 0;
        }
        return json.optDouble(key, 0);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        if (json == null) {
            return false;
        }
        // optBoolean also accepts the strings "true" and "false" in any letter case.
        return json.optBoolean(key, false);
    }

    public static void put(JSONObject json, String key, Object value) {
        if (json == null) {
            return;
        }
        try {
            // put throws for a null key or a non-finite number; the error is printed and the
            // object is left unchanged.
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a JSON text onto a bean of the given class; null when the text does not parse.
     */
    public static Object JsonToBean(String json, Class<?> cls) {
        try {
            // Malformed text makes Gson throw, and any exception gives null; an empty text gives
            // null as well.
            return new Gson().fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
