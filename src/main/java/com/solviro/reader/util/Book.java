/*
 * Builds a book entry from a server JSON object field by field through JsonUtil, so a missing key
 * gives "", 0 or false instead of an exception. It is Serializable, so it can be written into a
 * Bundle or Intent.
 */
package com.solviro.reader.util;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A book as a shelf or list of the server shows it.
 */
public class Book implements Serializable {

    public int bookId;
    public String bookName;
    public String authorName;
    public String iconUrlSmall;
    public String imageUrl;
    public String content;
    public String sort;
    public String updateTime;
    public boolean xianMian;
    public boolean daZhe;
    /**
     * The page a banner opens when it names no book.
     */
    public String url;

    /**
     * A null json gives a book whose strings are all "" and whose number and flags are 0 or false.
     */
    public Book(JSONObject json) {
        bookId = JsonUtil.getInt(json, "bookId");
        bookName = JsonUtil.getString(json, "bookName");
        authorName = JsonUtil.getString(json, "authorName");
        iconUrlSmall = JsonUtil.getString(json, "iconUrlSmall");
        imageUrl = JsonUtil.getString(json, "imageUrl");
        content = JsonUtil.getString(json, "content");
        sort = JsonUtil.getString(json, "sort");
        updateTime = JsonUtil.getString(json, "updateTime");
        xianMian = JsonUtil.getBoolean(json, "xianMian");
        daZhe = JsonUtil.getBoolean(json, "daZhe");
        url = JsonUtil.getString(json, "url");
    }
}
