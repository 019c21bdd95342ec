/*
 * Maps service task commands to int codes with descriptions, and getEnum turns a stored or
 * received code back into its constant.
 */
package com.solviro.reader.dic;

/**
 * 服务状态码 Java版
 *
 */
public enum EnumServiceType {

    NONE(0,""),//----未定义----
    RESTART(1,"重启检测任务"),
    STOP(2,"停止检测任务"),
    START(3,"启动检测任务");

    private int value;
    private String desc;
    private EnumServiceType(int value,String desc){
        this.value = value;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public int getValue() {
        return value;
    }

    public static EnumServiceType getEnum(int value){
        // The scan runs in declaration order. A code with no constant, such as 4, returns null
        // rather than NONE, so callers must check for null.
        for(int i=0;i<values().length;i++){
            if(values()[i].getValue() == value)
                return values()[i];
        }
        return null;
    }
}
