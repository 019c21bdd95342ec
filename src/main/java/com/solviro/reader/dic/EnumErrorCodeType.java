package com.solviro.reader.dic;

/**
 * HTTP业务请求错误码
 */
public enum EnumErrorCodeType {

    /**
     * getEnum matches on these numeric codes. There is no code between 8 and 41.
     */
    NONE(0, "none"), //正常
    NO_OBJECT(1, "no-object"), //对象不存在
    NO_LOGIN(2, "no-login"), //未登录
    PAY_NO_MONEY(3, "no-money"), //余额不足
    PAY_FAIL(4, "buy-fail"), //购买失败, 购买章节时出错
    PAY_NEED(5, "buy-need"), //需要账户购买, 章节购买需要跳转的提示
    PAY_NEED_SHORT_BOOK(6, "buy-need_short-book"), //Need account purchase, chapter purchase needs to jump cues
    PAY_NO_MONEY_SHORT_BOOK(7, "no-money-short-book"), //Insufficient balance
    PAY_FAIL_SHORT_BOOK(8, "pay-fall-short-book"), //Purchase failed, error in purchasing chapters
    DOWNLOAD_CHAPTER_CONTENT_ERROR(41, "download_chapter_content_error"), //下载章节内容过程中出错
    CHECK_CHAPTER_CONTENT_ERROR(42, "check_chapter_content_error"), //验证章节内容完整性时出错
    CAN_NOT_READ_SDCARD(43, "can_not_read_sdcard"); //无法读取sdcard

    private int value;
    private String desc;

    EnumErrorCodeType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public int getValue() {
        return value;
    }

    /**
     * This returns null for any code not listed, for example 9, so callers must handle null.
     */
    public static EnumErrorCodeType getEnum(int value) {
        EnumErrorCodeType[] enumArray = EnumErrorCodeType.values();
        for (int i = 0; i < enumArray.length; i++) {
            if (enumArray[i].getValue() == value) {
                return enumArray[i];
            }
        }
        return null;
    }

}
