/*
 * Parses a pushed server message, keeping only its type code and its content, which stays an
 * unparsed JSON string for whatever handles that type.
 */
package com.solviro.reader.model.domain;

import com.solviro.reader.dic.EnumMQTTType;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

/**
 * 服务器推送的消息 {"id":..,"type":EnumMQTTType值,"time":..,"content":"JSON 字符串"}
 */
public class ServerMsg {

    private int type;
    private String content;

    public static ServerMsg getServerMsg(String json) {
        JSONObject object = JsonUtil.getJSONObject(json);
        ServerMsg msg = new ServerMsg();
        msg.type = JsonUtil.getInt(object, "type");
        msg.content = JsonUtil.getString(object, "content");
        return msg;
    }

    public String getContent() {
        return content;
    }

    public EnumMQTTType getEnumMQTTType() {
        // The int from the JSON is mapped through EnumMQTTType.getEnum on each call.
        return EnumMQTTType.getEnum(type);
    }
}
