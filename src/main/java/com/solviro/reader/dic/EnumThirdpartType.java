/*
 * Enumerates account source types as byte codes 1 to 7 with descriptions, and resolves a received
 * byte back to its type.
 */
package com.solviro.reader.dic;

//第三方类型
public enum EnumThirdpartType {

    SINA((byte)1,"新浪"),
    TENCENT((byte)2,"腾讯"),
    BAIDU((byte)3,"百度"),
    WEIXIN((byte)4,"微信"),
    YOUKE((byte)5,"游客"),
    MOBILE((byte)6,"手机号"),
    MOBILE_NOPASS((byte)7,"手机号-无密码");

    private byte value;
    private String desc;
    private EnumThirdpartType(byte value,String desc){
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
     * Bytes are compared directly, so an int code must be cast to byte before the call. An unknown
     * code returns null.
     */
    public static EnumThirdpartType getEnum(byte value){
        for(int i=0;i<values().length;i++){
            if(values()[i].getValue() == value)
                return values()[i];
        }
        return null;
    }
}
