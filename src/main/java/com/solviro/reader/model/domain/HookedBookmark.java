/*
 * Immutable reading record for a dialogue-style chapter, fixed in the constructor with only
 * getters after it.
 */
package com.solviro.reader.model.domain;

/**
 * 对话小说的阅读记录 (表 HookedBookmark, 每章一条)
 */
public class HookedBookmark {

    private int bookId;
    private int chapterId;
    /** 已显示的对话条数 */
    private int position;
    /** 阅读进度 0-100 */
    private int progress;

    /**
     * position counts dialogue lines shown and progress is a percentage; the constructor checks
     * neither range.
     */
    public HookedBookmark(int bookId, int chapterId, int position, int progress) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.position = position;
        this.progress = progress;
    }

    public int getChapterId() {
        return chapterId;
    }

    public int getPosition() {
        return position;
    }

    public int getProgress() {
        return progress;
    }
}
