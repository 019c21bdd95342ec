/*
 * Event codes 0 to 10, each paired with a label, covering shelf reloads and display states, login,
 * logout and bundle purchase; getEnum turns a received int back into its constant.
 */
package com.solviro.reader.dic;

/**
 * 本地广播类型
 */
public enum EnumLocalTType {

	/**
	 * NONE holds code 0 and an empty label.
	 */
	NONE(0, ""),
	RELOAD_SHELF_FROM_NET(1, "从网络加载书架"),
	RELOAD_SHELF_FROM_DB(2, "从本地加载书架"),
	RELOAD_SHELF_NO_NEED(3, "书架无更新内容"),
	SHELF_SHOW_EMPTY(4, "显示空书架"),
	SHELF_SHOW_ADD(5, "加载书籍"),
	SHELF_SHOW_ADD_END(6, "更新完毕"),
	SHELF_SHOW_NO_UPDATE(7, "没有更新"),
	LOGOUT(8, "用户退出"),
	LOGIN(9, "用户登录"),
	BUY_BALE(10, "购买组合套餐");
	
    private int value;
    private String desc;

    EnumLocalTType(int value, String desc) {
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
     * Linear scan over values(): a code outside 0 to 10 yields null, so callers must check before
     * use.
     */
    public static EnumLocalTType getEnum(int value) {
        EnumLocalTType[] enumArray = EnumLocalTType.values();
        for (int i = 0; i < enumArray.length; i++) {
            if (enumArray[i].getValue() == value) {
                return enumArray[i];
            }
        }
        return null;
    }

}
