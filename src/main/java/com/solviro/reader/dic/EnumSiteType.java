/*
 * Lists the supported content sites by int code, with a lowercase key, a display name, an image
 * path segment and a domain suffix for each; getEnum maps a code back to its site.
 */
package com.solviro.reader.dic;

public enum EnumSiteType {

    HEI_YAN(1,"solviro","黑岩","img","com"),
    RUO_CHU(2,"ruochu","若初","ruochu","com"),
    RUO_XIA(3,"ruoxia","若夏","ruoxia","com"),
    SN_DREAM(4,"sndream","少年梦","img","cn"),
    ZHANG_WEN(5,"zhangwen","biubiu小说","img","cn");

    private int value;
    private String desc;
    private String name;
    private String img;
    private String domain;

    /**
     * The second argument is stored as desc and the third as name. So for code 2, getDesc gives
     * the Latin key and getName gives the Chinese label.
     */
    private EnumSiteType(int value,String desc,String name,String img,String domain){
        this.value = value;
        this.desc = desc;
        this.name = name;
        this.img = img;
        this.domain = domain;
    }

    public String getImg() {
        return img;
    }

    public String getDesc() {
        return desc;
    }

    public String getDomain() {
        return domain;
    }

    public int getValue() {
        return value;
    }

    public static EnumSiteType getEnum(int value){
        // Codes outside 1 to 5 match nothing and return null; there is no fallback constant.
        for(int i=0;i<values().length;i++){
            if(values()[i].getValue()==value)
                return values()[i];
        }
        return null;
    }

    public String getName() {
        return name;
    }
}
