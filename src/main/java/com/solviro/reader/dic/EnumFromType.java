/*
 * Names the platforms a record can come from, each keyed by a byte code; two getEnum overloads
 * turn a code back into its constant.
 */
package com.solviro.reader.dic;

/**
 * 来自
 */
public enum EnumFromType {

    /**
     * All and WEB carry the same label, so compare constants or codes, not getDesc, to tell them
     * apart.
     */
    All((byte) 0, "PC站"),
    WEB((byte) 1, "PC站"),
    WAP((byte) 2, "手机站"),
    ANDROID((byte) 3, "Android客户端"),
    IOS((byte) 4, "iPhone客户端"),
	WEIXIN_SOFT((byte) 5, "微信小程序");

    private byte value;
    private String desc;

    EnumFromType(byte value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public byte getValue() {
        return value;
    }

    public static EnumFromType getEnum(byte value) {
        EnumFromType[] enumArray = EnumFromType.values();
        for (int i = 0; i < enumArray.length; i++) {
            if (enumArray[i].getValue() == value) {
                return enumArray[i];
            }
        }
        return null;
    }
    
    /**
     * The byte code is widened to int before comparing, so 3 finds ANDROID, but 259, which a byte
     * cast would turn into 3, finds nothing and returns null.
     */
    public static EnumFromType getEnum(int value) {
    	EnumFromType[] enumArray = EnumFromType.values();
        for (int i = 0; i < enumArray.length; i++) {
            if (enumArray[i].getValue() == value) {
                return enumArray[i];
            }
        }
        return null;
    }
}
