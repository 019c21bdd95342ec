/*
 * Message type codes with int values and labels for chapter, book, volume, shelf, reading-progress
 * and connection events; getEnum maps a received value to its constant.
 */
package com.solviro.reader.dic;

/**
 * 状态
 */
public enum EnumMQTTType {

	NONE(0, ""),	
	CHAPTER_ADD(1, "章节发布"),
	CHAPTER_DEL(2, "章节删除"),
	CHAPTER_EDIT(3, "章节修改"),
	BOOK_EDIT(4, "作品修改"),
	BOOK_DEL(5, "作品删除"),
	BOOK_SORT(6, "作品排序"),
	/**
	 * VOLUME_ADD uses 19 though declared before VOLUME_EDIT (7); lookup goes by value, not
	 * declaration order or ordinal, so codes need not be contiguous.
	 */
	VOLUME_ADD(19, "卷添加"),
	VOLUME_EDIT(7, "卷修改"),
	VOLUME_DEL(8, "卷删除"),   
	SHELF_ADD(9, "添加收藏"),
	SHELF_DEL(10, "删除收藏"),
	BOOKMARK(11, "阅读进度"),
	VISITOR(12, "已阅读"),
	SHELF_YES(13, "接受更新"),
	SHELF_NO(14, "不接受更新"),
	LOGOUT(15, "不再连接"),
	BAIDU_UID(20, "客户端发送绑定的百度id"),
	SHELF_UPDATE(30, "更新书架");
	
    private int value;
    private String desc;

    EnumMQTTType(int value, String desc) {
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
     * Returns null for unlisted values such as 16, 17, 18 or 21.
     */
    public static EnumMQTTType getEnum(int value) {
        EnumMQTTType[] enumArray = EnumMQTTType.values();
        for (int i = 0; i < enumArray.length; i++) {
            if (enumArray[i].getValue() == value) {
                return enumArray[i];
            }
        }
        return null;
    }

}
