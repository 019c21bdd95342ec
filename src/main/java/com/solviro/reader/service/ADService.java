/*
 * Reads the end-of-chapter ad JSON kept under the config key ad_read_end; the ad counts as enabled
 * only when that value is present and parses to a JSON object.
 */
package com.solviro.reader.service;

import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;

import org.json.JSONObject;

/**
 * 章末广告，内容是HomeActivity保存在ad_read_end中的JSON（desc、btn、url、name）
 */
public class ADService {

    public static boolean isReadPageEndADEnable() {
        return getReadPageEndAD() != null;
    }

    public static JSONObject getReadPageEndAD() {
        String ad = ConfigService.getStringValue("ad_read_end");
        if (StringUtil.strIsNull(ad)) {
            return null;
        }
        return JsonUtil.getJSONObject(ad);
    }
}
