/*
 * Message-center categories, each with an int code, a label and an icon drawable resource id read
 * through getIcon; getEnum maps a code back to its category.
 */
package com.solviro.reader.dic;

import com.solviro.reader.R;

/**
 * 消息中心 消息分类
 */
public enum EnumMessageType {

	/**
	 * Codes are 1, 2 and 4, so getEnum(3) returns null.
	 */
	NOTIFICATION(1, "通知", R.drawable.icon_message_notification),
	REPLY(2, "评论与回复", R.drawable.icon_message_comment),
	FEEDBACK(4, "反馈与帮助", R.drawable.icon_message_feedback);
	
    private int value;
    private String desc;
    private int icon;

    EnumMessageType(int value, String desc, int icon) {
        this.value = value;
        this.desc = desc;
        this.icon = icon;
    }

    public String getDesc() {
        return desc;
    }
    
    public int getIcon() {
        return icon;
    }

    public int getValue() {
        return value;
    }

    public static EnumMessageType getEnum(int value) {
        EnumMessageType[] enumArray = EnumMessageType.values();
        for (int i = 0; i < enumArray.length; i++) {
            if (enumArray[i].getValue() == value) {
                return enumArray[i];
            }
        }
        return null;
    }

}
