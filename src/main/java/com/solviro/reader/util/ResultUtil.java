package com.solviro.reader.util;

import org.json.JSONObject;

public class ResultUtil {

    /**
     * A reply succeeded when its "result" or "status" flag is true.
     */
    public static boolean isSuccess(JSONObject json) {
        return JsonUtil.getBoolean(json, "result") || JsonUtil.getBoolean(json, "status");
    }
}
