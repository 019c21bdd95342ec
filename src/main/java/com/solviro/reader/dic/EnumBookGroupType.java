/*
 * Enumerates four book groups, each with a numeric id, a display label and three strings for its
 * home page key, apk key and domain; getEnum maps a stored id back to its constant.
 */
package com.solviro.reader.dic;

/**
 * 书籍分组类型
 */

public enum EnumBookGroupType {
    MALE((byte) 1, "主站", "home", "android_version_apk", "mainsite"),
    FEMALE((byte) 2, "若初", "ruochu", "ruochu_android_version_apk", "ruochu"),
    RUOXIA((byte) 3, "若夏", "ruoxia", "ruoxia_android_version_apk", "ruoxia"),
    SNDREAM((byte) 4, "少年梦", "sndream", "sndream_android_version_apk", "sndream");

    private byte value;
    private String desc;
    private String homePage;
    private String androidApk;
    private String domain;

    private EnumBookGroupType(byte value, String desc, String homePage,
                              String androidApk, String domain) {
        this.value = value;
        this.desc = desc;
        this.homePage = homePage;
        this.androidApk = androidApk;
        this.domain = domain;
    }

    /**
     * Builds a new array on each call holding FEMALE and RUOXIA.
     */
    public static EnumBookGroupType[] getNvGroupTypes() {
        return new EnumBookGroupType[]{FEMALE, RUOXIA};
    }

    public String getDesc() {
        return desc;
    }

    public byte getValue() {
        return value;
    }

    public String getDomain() {
        return domain;
    }

    /**
     * The byte value widens to int for the comparison, so ids 1 to 4 match; any other value,
     * including 0, gives null.
     */
    public static EnumBookGroupType getEnum(int value) {
        for (EnumBookGroupType enums : EnumBookGroupType.values()) {
            if (enums.getValue() == value) {
                return enums;
            }
        }
        return null;
    }

    public String getAndroidApk() {
        return androidApk;
    }

    public String getHomePage() {
        return homePage;
    }
}
