/*
 * Pairs a bookId with raw catalogue bytes; the array is kept and returned as given, without a
 * copy, so later changes to it show here.
 */
package com.solviro.reader.model.domain;

/**
 * 书籍目录 (表 BookContent), content 为 ChapterProto 的字节
 */
public class BookContent {

    private int bookId;
    private byte[] content;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }
}
