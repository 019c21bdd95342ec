/*
 * Immutable chapter metadata saved beside cached chapter text; every value is fixed in the
 * constructor and only read afterwards.
 */
package com.solviro.reader.model.domain;

/**
 * 与章节正文一起保存的章节信息 (章节接口返回的 title, additional, 前后章节id...)
 */
public class ChapterCacheExtras {

    private String title;
    /** 章节顶部图片地址 */
    private String additional;
    /** -1 表示未知 */
    private int preChapterId;
    /** -1 表示未知 */
    private int nextChapterId;
    private boolean first;

    /**
     * Pass -1 for a neighbouring chapter id that is not known; readers must check for -1 before
     * loading the previous or next chapter.
     */
    public ChapterCacheExtras(String title, String additional, int preChapterId, int nextChapterId, boolean first) {
        this.title = title;
        this.additional = additional;
        this.preChapterId = preChapterId;
        this.nextChapterId = nextChapterId;
        this.first = first;
    }

    public String getTitle() {
        return title;
    }

    public String getAdditional() {
        return additional;
    }

    public int getPreChapterId() {
        return preChapterId;
    }

    public int getNextChapterId() {
        return nextChapterId;
    }

    public boolean isFirst() {
        return first;
    }
}
