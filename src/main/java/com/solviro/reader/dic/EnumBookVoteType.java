/*
 * Maps vote-type codes 1 to 10 to named ticket types; getEnum scans values() in order and returns
 * null for any code with no constant, such as 0 or 11.
 */
package com.solviro.reader.dic;

/**
 * 书籍投票类型
 */
public enum  EnumBookVoteType {

    SUPPORT(1,"北辰推荐票"),
    RUOCHUSUPPORT(2,"青溪推荐票"),
    MONTHLY(3,"北辰钻石票"),
    RUOCHUMONTHLY(4,"青溪钻石票"),
    RUOXIA_SUPPORT(5,"云栖推荐票"),
    RUOXIA_MONTHLY(6,"云栖钻石票"),
    SNDREAM_SUPPORT(7,"星河推荐票"),
    SNDREAM_MONTHLY(8,"星河钻石票"),
    /**
     * The descriptions repeat those of codes 7 and 8, so only the value tells these types apart.
     */
    ZHANGWEN_SUPPORT(9,"星河推荐票"),
    ZHANGWEN_MONTHLY(10,"星河钻石票")
    ;

    private int value;
    private String desc;

    private EnumBookVoteType(int value, String desc){
        this.value = value;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public int getValue() {
        return value;
    }

    public static EnumBookVoteType getEnum(int v){
        EnumBookVoteType[] types = EnumBookVoteType.values();
        for(int i=0;i<types.length;i++){
            if(types[i].getValue() == v)
                return types[i];
        }
        return null;
    }
}
