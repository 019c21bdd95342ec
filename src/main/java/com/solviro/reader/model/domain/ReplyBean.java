/*
 * Reply record filled by Gson from its field names. Only the like count and the liked flag have
 * setters, so a like toggle can change them in place while every other field stays as received.
 */
package com.solviro.reader.model.domain;

/**
 * 回复 (Gson, 字段名即 JSON 键)
 */
public class ReplyBean {

    private int replyId;
    private int authorId;
    private String author;
    private String content;
    private String iconUrlSmall;
    /** 毫秒 */
    private long updateTime;
    /**
     * A display string sent with the reply, separate from the raw milliseconds in updateTime.
     */
    private String updateTimeStr;
    /** 点赞数 */
    private int good;
    /** 当前用户已点赞 */
    private boolean goodCancel;
    private boolean vipUser;
    /** EnumFromType */
    private int site;
    /** 粉丝等级图标 */
    private String fansNewIcon;

    public int getReplyId() {
        return replyId;
    }

    public int getAuthorId() {
        return authorId;
    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public String getIconUrlSmall() {
        return iconUrlSmall;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUpdateTimeStr() {
        return updateTimeStr;
    }

    public int getGood() {
        return good;
    }

    public boolean isGoodCancel() {
        return goodCancel;
    }

    public boolean isVipUser() {
        return vipUser;
    }

    public int getSite() {
        return site;
    }

    public String getFansNewIcon() {
        return fansNewIcon;
    }

    /**
     * These two setters only change the reply held in memory.
     */
    public void setGood(int good) {
        this.good = good;
    }

    public void setGoodCancel(boolean goodCancel) {
        this.goodCancel = goodCancel;
    }
}
