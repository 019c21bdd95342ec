/*
 * Immutable outcome of reading one local chapter: a state code from the STATE_ constants and the
 * chapter text.
 */
package com.solviro.reader.model.domain;

/**
 * 读取本地章节内容的结果
 */
public class ChapterResult {

    public static final int STATE_OK = 1;
    /** 章节文件为空, 内容校验失败 */
    public static final int STATE_CHECK_ERROR = 2;
    /** 本地没有该章节, 需要下载(购买) */
    public static final int STATE_NOT_FOUND = 3;
    /** 存储卡不可读 */
    public static final int STATE_IO_ERROR = 4;

    private int state;
    /** 章节正文, 段落以 "\n" 分隔; 没有内容时为 null */
    private String data;

    /**
     * Nothing checks that state is one of the four constants.
     */
    public ChapterResult(int state, String data) {
        this.state = state;
        this.data = data;
    }

    public int getState() {
        return state;
    }

    public String getData() {
        return data;
    }
}
