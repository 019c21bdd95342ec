/*
 * Immutable bookmark: the constructor fixes book, chapter and text position, and only getters
 * follow, so moving a bookmark means making a new one.
 */
package com.solviro.reader.model.domain;

/**
 * 书签 (表 Bookmark, 每本书一条)
 */
public class Bookmark {

    private int bookId;
    private int chapterId;
    /** 章节内的文字位置 */
    private int position;

    public Bookmark(int bookId, int chapterId, int position) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.position = position;
    }

    public int getBookId() {
        return bookId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public int getPosition() {
        return position;
    }
}
