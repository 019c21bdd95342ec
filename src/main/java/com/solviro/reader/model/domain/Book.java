/*
 * Serializable bean for one book as held in the Book shelf table and BookHistory, plus fields used
 * only on screen. BookDao fills the fourteen stored fields from a row and writes them back;
 * recommend, showRecommend, checked and readIime are not in its column list. getShowTime turns
 * updateTime into display text through StringUtil.
 */
package com.solviro.reader.model.domain;

import com.solviro.reader.util.StringUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * 书架/阅读历史中的书籍 (表 Book, BookHistory)
 */
public class Book implements Serializable {

    /**
     * The lookup key: every BookDao update and delete matches on it.
     */
    private int bookId;
    private String bookName;
    private int authorId;
    private String authorName;
    private String iconUrlSmall;
    private String introduce;
    /** 连载、完结、其他; 书架上 -1 表示待删除 */
    private int bookStatus;
    private int finished;
    /** EnumFollowStatus */
    private int followStatus;
    /**
     * Together with lastChapterName, rewritten by both updateBook and updateBookInfo.
     */
    private int lastChapterId;
    private String lastChapterName;
    /** 未读更新数 */
    private int notifyNum;
    /** 书架排序, 大者在前 */
    private long positionInShelf;
    /**
     * Epoch milliseconds, as getShowTime passes it to Date; listBookShelf sorts on it, newest
     * first.
     */
    private long updateTime;
    /** 阅读时间 (BookHistory.readTime) */
    private long readIime;
    /** 书架推荐书籍, 不存库 */
    private boolean recommend;
    /**
     * Not written to the Book table by BookDao.
     */
    private boolean showRecommend;
    /** 书架编辑时的选中状态, 不存库 */
    private boolean checked;

    public int getBookId() {
        return bookId;
    }

    /**
     * Setters only change this object; the table changes when BookDao writes it back.
     */
    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getIconUrlSmall() {
        return iconUrlSmall;
    }

    public void setIconUrlSmall(String iconUrlSmall) {
        this.iconUrlSmall = iconUrlSmall;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getBookStatus() {
        return bookStatus;
    }

    public void setBookStatus(int bookStatus) {
        this.bookStatus = bookStatus;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public int getLastChapterId() {
        return lastChapterId;
    }

    public void setLastChapterId(int lastChapterId) {
        this.lastChapterId = lastChapterId;
    }

    public String getLastChapterName() {
        return lastChapterName;
    }

    public void setLastChapterName(String lastChapterName) {
        this.lastChapterName = lastChapterName;
    }

    public int getNotifyNum() {
        return notifyNum;
    }

    public void setNotifyNum(int notifyNum) {
        this.notifyNum = notifyNum;
    }

    public long getPositionInShelf() {
        return positionInShelf;
    }

    /**
     * BookDao.updatePositionInShelf stores a new position without rewriting the rest of the row.
     */
    public void setPositionInShelf(long positionInShelf) {
        this.positionInShelf = positionInShelf;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getReadIime() {
        return readIime;
    }

    public void setReadIime(long readIime) {
        this.readIime = readIime;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public boolean isShowRecommend() {
        return showRecommend;
    }

    public void setShowRecommend(boolean showRecommend) {
        this.showRecommend = showRecommend;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * 更新时间的显示文字
     */
    public String getShowTime() {
        // Date takes updateTime as epoch milliseconds, so an unset 0 is formatted as the epoch
        // start.
        return StringUtil.showTime(new Date(updateTime));
    }
}
