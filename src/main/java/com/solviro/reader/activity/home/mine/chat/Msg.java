/*
 * Mutable holder for one chat message, with one getter and setter per field and no checks,
 * defaults or conversions, so unset strings read as null and unset ints as 0.
 */
package com.solviro.reader.activity.home.mine.chat;

/**
 * 聊天消息，对应ChatMessage表的一行
 */
public class Msg {
    private int msgId;
    private String fromUser;
    private String toUser;
    private String type;
    private String content;
    /**
     * isComing is an int while isReaded is a String; the setters store whatever the caller passes,
     * so the code that fills them decides how both are encoded.
     */
    private int isComing;
    private String date;
    private String isReaded;
    private String bak1;

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsComing() {
        return isComing;
    }

    public void setIsComing(int isComing) {
        this.isComing = isComing;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(String isReaded) {
        this.isReaded = isReaded;
    }

    public String getBak1() {
        return bak1;
    }

    public void setBak1(String bak1) {
        this.bak1 = bak1;
    }
}
