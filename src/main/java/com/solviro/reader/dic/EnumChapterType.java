/*
 * Distinguishes normal chapters (0) from announcements (1); getEnum maps a code back to its
 * constant, or to null.
 */
package com.solviro.reader.dic;

/**
 * 章节type
 */
public enum EnumChapterType {

    // 0章节
    CHAPER(0, "章节"),
    // 1公告
    THANKS(1, "公告");

    /**
     * Holds only THANKS; getSelTypes hands out this same array, so writing into it changes what
     * every later caller sees.
     */
    private static EnumChapterType[] selTypes = {THANKS};
    private int value;
    private String desc;

    private EnumChapterType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public static EnumChapterType[] getSelTypes() {
        return selTypes;
    }

    public int getValue() {
        return value;
    }

    public static EnumChapterType getEnum(int v) {
        EnumChapterType[] types = EnumChapterType.values();
        for (int i = 0; i < types.length; i++) {
            if (types[i].getValue() == v)
                return types[i];
        }
        return null;
    }
}
