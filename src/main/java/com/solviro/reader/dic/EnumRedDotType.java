/*
 * Commands that show or hide a red-dot marker for each of five sections, each with an int code and
 * a label; getEnum maps a code back to its command.
 */
package com.solviro.reader.dic;

/**
 * 新消息红点提示
 */
public enum EnumRedDotType {
    /**
     * Codes come in pairs where an even value shows and the next odd value hides the same section,
     * e.g. 4 shows and 5 hides the discover dot.
     */
    STORE_SHOW(0, "显示商城红点"),
    STORE_HIDE(1, "隐藏商城红点"),
    SHELF_SHOW(2, "显示书架红点"),
    SHELF_HIDE(3, "隐藏书架红点"),
    DISCOVER_SHOW(4, "显示发现红点"),
    DISCOVER_HIDE(5, "隐藏发现红点"),
    MINE_SHOW(6, "显示我的红点"),
    MINE_HIDE(7, "隐藏我的红点"),
    MESSAGE_CENTER_SHOW(8, "显示消息中心红点"),
    MESSAGE_CENTER_HIDE(9, "隐藏消息中心红点"),;

    private int value;
    private String desc;
    private EnumRedDotType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Codes outside 0 to 9 give null.
     */
    public static EnumRedDotType getEnum(int value) {
        EnumRedDotType[] enymArray = EnumRedDotType.values();
        for (int i = 0; i < enymArray.length; i++) {
            if (enymArray[i].getValue() == value) {
                return enymArray[i];
            }
        }
        return null;
    }

}
