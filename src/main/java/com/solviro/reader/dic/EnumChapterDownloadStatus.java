/*
 * Lists chapter download states by int code 1 to 3, in start, progress, complete order; getEnum
 * resolves a code by scanning values() and returns null when none matches.
 */
package com.solviro.reader.dic;

/**
 * 章节下载状态
 *
 */
public enum EnumChapterDownloadStatus {

    //开始下载
    STATE_STARTED(1, "开始下载"),

    //下载进度改变
    STATE_PROGRESS_CHANGED(2, "下载进度改变"),

    //下载完成
    STATE_COMPLETE(3, "下载完成");

    private int value;
    private String desc;

    private EnumChapterDownloadStatus(int value, String desc){
        this.value = value;
        this.desc = desc;
    }

    public int getValue() {
        return value;
    }

    /**
     * The accessor for desc is spelled getDes here, unlike getDesc on the sibling enums.
     */
    public String getDes() {
        return desc;
    }

    public static EnumChapterDownloadStatus getEnum(int v){
        EnumChapterDownloadStatus[] types = EnumChapterDownloadStatus.values();
        for(int i=0;i<types.length;i++){
            if(types[i].getValue() == v)
                return types[i];
        }
        return null;
    }
}
