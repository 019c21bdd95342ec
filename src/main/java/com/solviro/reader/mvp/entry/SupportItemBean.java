package com.solviro.reader.mvp.entry;

/**
 * One entry of a rank preview: a book and its ticket count.
 */
public class SupportItemBean {

    private int bookId;
    private String bookName;
    private String authorName;
    private int count;

    public int getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public int getCount() {
        return count;
    }
}
