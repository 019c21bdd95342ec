/*
 * Lists the follow states for a book, each with a byte code and a label; getEnum maps a stored
 * code back to its constant.
 */
package com.solviro.reader.dic;

/**
 * 关注状态
 */
public enum EnumFollowStatus {

    DELETED((byte) -1, "删除"), 
    NORMAL((byte) 0, "在读(接受更新)"),
    READED((byte) 2, "在读(不接受更新)");

    private byte value;
    private String desc;

    EnumFollowStatus(byte value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public byte getValue() {
        return value;
    }

    /**
     * Scans by code: -1, 0 and 2 resolve, while 1 or any other byte gives null.
     */
    public static EnumFollowStatus getEnum(byte value) {
    	EnumFollowStatus[] enumArray = EnumFollowStatus.values();
        for (int i = 0; i < enumArray.length; i++) {
            if (enumArray[i].getValue() == value) {
                return enumArray[i];
            }
        }
        return null;
    }

}
