/*
 * Public-field holder with no methods, read and written directly by callers.
 */
package com.solviro.reader.model.domain;

/**
 * 段落弹幕数量
 */
public class DanmakuCountInfo {

    public int count;
    public int hostId;
    /** 段落开头文字的md5 */
    public String pmd5;
}
