/*
 * Public-field holder for one paragraph barrage, tied to its paragraph by pmd5; callers read and
 * write the fields directly.
 */
package com.solviro.reader.model.domain;

/**
 * 段落弹幕
 */
public class Barrage {

    public String id;
    public int bookId;
    public int status;
    public int userId;
    public int hostId;
    public String content;
    public String iconUrlSmall;
    public String userName;
    /** 段落开头文字的md5 */
    public String pmd5;
    public String showTime;
}
