/*
 * Stand-in for com.sina.weibo.sdk.openapi.models.Status of the Weibo Android SDK 2.x demo sources
 * (not served). Written from the app's callers: a posted status read from its JSON.
 */
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class Status {

    public String createdAt;
    public String id;
    public String text;

    /** Null when the text is not a status. */
    public static Status parse(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            Status status = new Status();
            status.createdAt = json.optString("created_at");
            status.id = json.optString("id");
            status.text = json.optString("text");
            return status;
        } catch (JSONException e) {
            return null;
        }
    }
}
