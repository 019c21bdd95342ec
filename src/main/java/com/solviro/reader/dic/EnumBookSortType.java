/*
 * Lists book categories as constants carrying a numeric id and a display label, and groups them
 * into fixed per-group lists. getAllObjs and getShuKuObjs choose a list from an EnumBookGroupType.
 * getEnum, getValueByDesc and getEnumByName turn a stored id or label back into a category. The
 * lists are shared static arrays returned without copying, so a caller that writes into one
 * changes it for every later caller.
 */
package com.solviro.reader.dic;

import com.solviro.reader.util.StringUtil;

/**
 * 书籍分类
 */

public enum EnumBookSortType {
    XUANYI(1, "悬疑"),
    GAOGAN(2, "高干"),
    LISHI(3, "历史"),
    DUSHI(4, "都市"),
    JUNSHI(5, "军事"),
    XUANHUAN(6, "玄幻"),
    XIANXIA(7, "仙侠"),
    WUXIA(8, "武侠"),
    YOUXI(9, "游戏"),
    KEHUAN(10, "科幻"),
    /**
     * Ids are not in declaration order, since 14, 16 and 18 sit among 1 to 10, but across all
     * constants each id from 1 to 58 appears once, so getEnum finds at most one match.
     */
    QIHUAN(14, "奇幻"),
    TONGREN(16, "同人"),
    QITA(18, "其它"),
    ZHICHANG(11, "职场"),
    HAOMEN(12, "豪门"),
    ZONGCAI(13, "总裁"),
    JIAKONG(15, "架空"),
    CHUANYUE(17, "穿越"),
    GONGDOU(19, "宫斗"),
    ZHAIDOU(20, "宅斗"),
    QINGCHUN(21, "青春"),
    XIUZHEN(22, "修真"),
    DANMEI(23, "纯爱"),
    LINGYI(24, "灵异"),
    SHEHUI(25, "社会"),
    SHIQIAN(26, "史前"),
    JINGJI(27, "竞技"),
    ZHONGTIAN(28, "种田"),
    WEILAI(29, "未来"),
    JIJIA(30, "机甲"),
    MOSHI(31, "末世"),
    XIAOYUAN(32, "校园"),
    XIMAN(33, "西漫"),
    TANAN(34, "探案"),
    HUNNIAN(35, "婚恋"),
    POXI(36, "婆媳"),
    GUYAN(37, "古言"),
    MINGUO(38, "民国"),
    XIANYAN(39, "现言"),
    BAIHE(40, "百合"),
    WANGYOU(41, "网游"),
    XINGJI(42, "星际"),
    YINENG(43, "异能"),
    HONGHUANG(44, "洪荒"),
    XUEZU(45, "血族"),
    ZUONV(46, "作女"),
    CHONGSHENG(47, "重生"),
    CHUANQI(48, "传奇"),
    YISHI(49, "异世"),
    FUCHOU(50, "复仇"),
    XITONG(51, "系统"),
    MEISHI(52, "美食"),
    SHANGZHAN(53, "商战"),
    XIANSHI(54, "现实"),
    SHANGSHI(55, "丧尸"),
    /**
     * 少年梦
     */
    WUXIANLIU(56, "无限流"),
    ERCIYUAN(57, "二次元"),
    TIYU(58, "体育");
    /**
     * These arrays are static fields of the enum, initialised after all constants exist, so they
     * can hold them.
     */
    private static EnumBookSortType[] maleSortTypes = new EnumBookSortType[]{XUANYI, LISHI, JUNSHI, XUANHUAN, QIHUAN, XIANXIA,
            WUXIA, KEHUAN, YOUXI, TONGREN, SHEHUI};
    private static EnumBookSortType[] femaleSortTypes = new EnumBookSortType[]{HUNNIAN, DUSHI, ZHICHANG, HAOMEN, ZONGCAI,
            JIAKONG, CHUANYUE, GONGDOU, ZHAIDOU, QINGCHUN, XIANXIA, LINGYI, XIUZHEN, XUANHUAN, XUANYI, WUXIA, LISHI, DANMEI,
            TONGREN, SHIQIAN, JINGJI, ZHONGTIAN, KEHUAN, WEILAI, JIJIA, XIAOYUAN, XIMAN, TANAN, POXI, GUYAN, MINGUO,
            XIANYAN, BAIHE, WANGYOU, XINGJI, YINENG, HONGHUANG, XUEZU, ZUONV};

    private static EnumBookSortType[] ruoxiaSortTypes = new EnumBookSortType[]{GONGDOU, ZHAIDOU, CHUANYUE, CHONGSHENG, ZHONGTIAN, LINGYI, XIUZHEN, XIANXIA, LISHI, CHUANQI, WUXIA, XUANHUAN, XUANYI, JIAKONG, YISHI, FUCHOU, XITONG, MEISHI, TONGREN, QINGCHUN, ZHICHANG, HAOMEN, HUNNIAN, SHANGZHAN, YINENG, XIANSHI};

    /**
     * Holds the first 19 entries of femaleSortTypes plus its last, ZUONV, leaving out SHIQIAN
     * through XUEZU.
     */
    private static EnumBookSortType[] femaleShukuSortTypes = new EnumBookSortType[]{HUNNIAN, DUSHI, ZHICHANG, HAOMEN, ZONGCAI,
            JIAKONG, CHUANYUE, GONGDOU, ZHAIDOU, QINGCHUN, XIANXIA, LINGYI, XIUZHEN, XUANHUAN, XUANYI, WUXIA, LISHI, DANMEI,
            TONGREN, ZUONV};

    private static EnumBookSortType[] maleMobileSortTypes = new EnumBookSortType[]{XUANYI, SHEHUI};

    private static EnumBookSortType[] femaleRankSortTypes = new EnumBookSortType[]{ZHAIDOU, HUNNIAN};
    private static EnumBookSortType[] sndreamSortTypes = new EnumBookSortType[]{WUXIANLIU, ERCIYUAN, TIYU, LISHI, DUSHI, XUANHUAN, XIANXIA, WUXIA, YOUXI, KEHUAN, QIHUAN, TONGREN, LINGYI};

    private int value;
    private String desc;

    private EnumBookSortType(int value, String desc) {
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
     * Returns 0 when no label matches, an id no constant uses; a null desc also gives 0 since
     * equals(null) is false.
     */
    public static int getValueByDesc(String desc) {
        for (EnumBookSortType enums : EnumBookSortType.values()) {
            if (enums.desc.equals(desc)) {
                return enums.value;
            }
        }
        return 0;
    }

    public static EnumBookSortType getEnum(int value) {
        for (EnumBookSortType enums : EnumBookSortType.values()) {
            if (enums.getValue() == value) {
                return enums;
            }
        }
        return null;
    }

    /**
     * Matches on the label from getDesc, not on the constant name; an input that
     * StringUtil.strIsNull accepts returns null before the loop.
     */
    public static EnumBookSortType getEnumByName(String name) {
        EnumBookSortType[] objs = EnumBookSortType.values();
        if (StringUtil.strIsNull(name)) {
            return null;
        }
        for (EnumBookSortType o : objs) {
            if (o.getDesc().equals(name)) {
                return o;
            }
        }

        return null;
    }

    /**
     * Switching on a null type throws NullPointerException; no current constant reaches the
     * default branch, which would give an empty array for a new one.
     */
    public static EnumBookSortType[] getAllObjs(EnumBookGroupType type) {
        EnumBookSortType[] tags;
        switch (type) {
            case MALE:
                tags = maleSortTypes;
                break;
            case FEMALE:
                tags = femaleSortTypes;
                break;
            case RUOXIA:
                tags = ruoxiaSortTypes;
                break;
            case SNDREAM:
                tags = sndreamSortTypes;
                break;

            default:
                tags = new EnumBookSortType[0];
                break;
        }
        return tags;
    }

    /**
     * Differs from getAllObjs only for FEMALE, which gets the 20-entry femaleShukuSortTypes
     * instead of femaleSortTypes.
     */
    public static EnumBookSortType[] getShuKuObjs(EnumBookGroupType type) {
        EnumBookSortType[] tags;
        switch (type) {
            case MALE:
                tags = maleSortTypes;
                break;
            case FEMALE:
                tags = femaleShukuSortTypes;
                break;
            case RUOXIA:
                tags = ruoxiaSortTypes;
                break;
            case SNDREAM:
                tags = sndreamSortTypes;
                break;

            default:
                tags = new EnumBookSortType[0];
                break;
        }
        return tags;
    }

    public static EnumBookSortType[] getMaleMobileObjs() {
        return maleMobileSortTypes;
    }

    public static EnumBookSortType[] getFemaleRankObjs() {
        return femaleRankSortTypes;
    }


    /**
     * Returns the constant's Java name, such as XUANYI, which getEnumByName does not accept since
     * it compares labels.
     */
    public String getName() {
        return this.name();
    }
}
