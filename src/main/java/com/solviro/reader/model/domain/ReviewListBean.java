/*
 * Holds one review as parsed from JSON: the review and author ids, the text, icons, flags such as
 * top and best, the like count with the current user's like state, and a preview of replies. Only
 * good and goodCancel have setters, so those two are the only fields that can change after
 * parsing.
 */
package com.solviro.reader.model.domain;

import java.util.List;

/**
 * 评论列表项 (Gson, 字段名即 JSON 键)
 */
public class ReviewListBean {

    /**
     * Ids and counts absent from the JSON stay 0, and absent strings or replyList stay null, as
     * Gson leaves a field alone when it finds no key for it.
     */
    private int reviewId;
    private int authorId;
    /** 标题 */
    private String name;
    private String author;
    private String content;
    private String iconUrlSmall;
    /** 粉丝等级图标 */
    private String fansNewIcon;
    /** EnumFromType */
    private int site;
    private String updateTimeStr;
    /** 点赞数 */
    private int good;
    /** 当前用户已点赞 */
    private boolean goodCancel;
    /** 置顶 */
    private boolean top;
    /** 精华 */
    private boolean best;
    private boolean vipUser;
    /**
     * Read from its own key, not counted from replyList.
     */
    private int replyCount;
    /** 最新的几条回复 */
    private List<ReplyListBean> replyList;

    public int getReviewId() {
        return reviewId;
    }

    public int getAuthorId() {
        return authorId;
    }

    public String getName() {
        return name;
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

    public String getFansNewIcon() {
        return fansNewIcon;
    }

    public int getSite() {
        return site;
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

    public boolean isTop() {
        return top;
    }

    public boolean isBest() {
        return best;
    }

    public boolean isVipUser() {
        return vipUser;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public List<ReplyListBean> getReplyList() {
        return replyList;
    }

    public void setGood(int good) {
        this.good = good;
    }

    public void setGoodCancel(boolean goodCancel) {
        this.goodCancel = goodCancel;
    }

    /**
     * A reply in the preview keeps only its author and content.
     */
    public static class ReplyListBean {
        private String author;
        private String content;

        public String getAuthor() {
            return author;
        }

        public String getContent() {
            return content;
        }
    }
}
