package com.solviro.reader.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Date;

/**
 * A shelf of a template page: its name, how it is laid out, where "more" leads and its books.
 */
public class BaseShelf {

    public String shelfId;
    public String shelfName;
    public int layoutId;
    public String moreUrl;
    public String iconUrl;
    /**
     * When the shelf's offer ends; null when it has no end.
     */
    public Date endTime;
    public JSONArray list;

    public BaseShelf() {
    }

    public BaseShelf(JSONObject json) {
        shelfId = JsonUtil.getString(json, "shelfId");
        shelfName = JsonUtil.getString(json, "shelfName");
        layoutId = JsonUtil.getInt(json, "layoutId");
        moreUrl = JsonUtil.getString(json, "moreUrl");
        iconUrl = JsonUtil.getString(json, "iconUrl");
        long end = JsonUtil.getLong(json, "endTime");
        if (end > 0) {
            endTime = new Date(end);
        }
        list = JsonUtil.getJSONArray(json, "list");
    }

    /**
     * Lays the shelf out with the given layout, whatever the server says.
     */
    public BaseShelf(JSONObject json, int layoutId) {
        this(json);
        this.layoutId = layoutId;
    }
}
