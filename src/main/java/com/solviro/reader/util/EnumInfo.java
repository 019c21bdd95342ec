package com.solviro.reader.util;

/**
 * Error codes the server sends in "code", with the text shown for each.
 */
public enum EnumInfo {

    ACCOUNTS_NO_LOGIN("ac-62", "您还没有登录，请先登录"),
    PAYED_NEED("pay-2", "本章需要购买"),
    PAY_FAIL("pay-3", "购买失败"),
    PAY_FAIL_SHORT_BOOK("pay-4", "短篇购买失败"),
    OBJECT_NOT_EXIST("obj-1", "内容不存在"),
    PAY_MONEY_INSUFFICIENT("pay-1", "余额不足，请充值");

    private String code;
    private String desc;

    private EnumInfo(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns null for an unknown code.
     */
    public static EnumInfo getEnum(String code) {
        for (EnumInfo info : values()) {
            if (info.code.equals(code)) {
                return info;
            }
        }
        return null;
    }
}
