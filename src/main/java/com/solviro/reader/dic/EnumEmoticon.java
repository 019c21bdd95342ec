/*
 * Maps bracketed text tags such as "[呵呵]" to drawable resources and turns those tags inside a
 * message into inline images. Each constant carries its tag, a drawable id and a panel group
 * number. A static block sorts the constants into one list per panel group, keeping declaration
 * order, and getEmotionGroups exposes those lists together. textToEmotion scans a message for
 * bracketed tokens, looks each one up with getEnum, and places an ImageSpan over every token that
 * exactly equals a tag.
 */
package com.solviro.reader.dic;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.solviro.reader.R;
import com.solviro.reader.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情
 */
public enum EnumEmoticon {

    /**
     * Each constant is (tag, drawable, group): the 60 entries SMILE through CHEER use group 0, the
     * 40 entries KZX through DJL use group 1, and DELETE alone uses group 2, which neither panel
     * list receives.
     */
    SMILE("[呵呵]", R.drawable.smile, 0),
    TOOTH("[嘻嘻]", R.drawable.tooth, 0),
    LAUGH("[哈哈]", R.drawable.laugh, 0),
    LOVE("[爱你]", R.drawable.love, 0),
    DIZZY("[晕]", R.drawable.dizzy, 0),
    SAD("[泪]", R.drawable.sad, 0),
    CZ_THUMB("[馋嘴]", R.drawable.cz_thumb, 0),
    CRAZY("[抓狂]", R.drawable.crazy, 0),
    HATE("[哼]", R.drawable.hate, 0),
    TZ_THUMB("[可爱]", R.drawable.tz_thumb, 0),
    ANGRY("[怒]", R.drawable.angry, 0),
    SWEAT("[汗]", R.drawable.sweat, 0),
    SLEEPY("[困]", R.drawable.sleepy, 0),
    SHAME_THUMB("[害羞]", R.drawable.shame_thumb, 0),
    SLEEP_THUMB("[睡觉]", R.drawable.sleep_thumb, 0),
    MONEY_THUMB("[钱]", R.drawable.money_thumb, 0),
    HEI_THUMB("[偷笑]", R.drawable.hei_thumb, 0),
    COOL_THUMB("[酷]", R.drawable.cool_thumb, 0),
    CRY("[衰]", R.drawable.cry, 0),
    CJ_THUMB("[吃惊]", R.drawable.cj_thumb, 0),
    BZ_THUMB("[闭嘴]", R.drawable.bz_thumb, 0),
    BS2_THUMB("[鄙视]", R.drawable.bs2_thumb, 0),
    KBS_THUMB("[挖鼻屎]", R.drawable.kbs_thumb, 0),
    HS_THUMB("[花心]", R.drawable.hs_thumb, 0),
    GZ_THUMB("[鼓掌]", R.drawable.gz_thumb, 0),
    SW_THUMB("[失望]", R.drawable.sw_thumb, 0),
    SK_THUMB("[思考]", R.drawable.sk_thumb, 0),
    SB_THUMB("[生病]", R.drawable.sb_thumb, 0),
    QQ_THUMB("[亲亲]", R.drawable.qq_thumb, 0),
    NM_THUMB("[怒骂]", R.drawable.nm_thumb, 0),
    MB_THUMB("[太开心]", R.drawable.mb_thumb, 0),
    LDLN_THUMB("[懒得理你]", R.drawable.ldln_thumb, 0),
    YHH_THUMB("[右哼哼]", R.drawable.yhh_thumb, 0),
    ZHH_THUMB("[左哼哼]", R.drawable.zhh_thumb, 0),
    X_THUMB("[嘘]", R.drawable.x_thumb, 0),
    WQ_THUMB("[委屈]", R.drawable.wq_thumb, 0),
    T_THUMB("[吐]", R.drawable.t_thumb, 0),
    KL_THUMB("[可怜]", R.drawable.kl_thumb, 0),
    K_THUMB("[打哈气]", R.drawable.k_thumb, 0),
    D_THUMB("[顶]", R.drawable.d_thumb, 0),
    YW_THUMB("[疑问]", R.drawable.yw_thumb, 0),
    ZGL_THUMB("[做鬼脸]", R.drawable.zgl_thumb, 0),
    WS_THUMB("[握手]", R.drawable.ws_thumb, 0),
    YE_THUMB("[耶]", R.drawable.ye_thumb, 0),
    GOOD_THUMB("[good]", R.drawable.good_thumb, 0),
    SAD_THUMB("[弱]", R.drawable.sad_thumb, 0),
    NO_THUMB("[不要]", R.drawable.no_thumb, 0),
    OK_THUMB("[ok]", R.drawable.ok_thumb, 0),
    Z2_THUMB("[赞]", R.drawable.z2_thumb, 0),
    COME_THUMB("[来]", R.drawable.come_thumb, 0),
    CAKE("[蛋糕]", R.drawable.cake, 0),
    HEART("[心]", R.drawable.heart, 0),
    UNHEART("[伤心]", R.drawable.unheart, 0),
    CLOCK_THUMB("[钟]", R.drawable.clock_thumb, 0),
    PIG("[猪头]", R.drawable.pig, 0),
    CAFE_THUMB("[咖啡]", R.drawable.cafe_thumb, 0),
    M_THUMB("[话筒]", R.drawable.m_thumb, 0),
    MOON("[月亮]", R.drawable.moon, 0),
    SUN("[太阳]", R.drawable.sun, 0),
    CHEER("[干杯]", R.drawable.cheer, 0)
    ,KZX("[哭着笑]", R.drawable.sn_kzx, 1)
    ,XXDGX("[心虚地干笑]", R.drawable.sn_xxdgx, 1)
    ,XN("[羞怒]", R.drawable.sn_xn, 1)
    ,ORZ("[ORZ]", R.drawable.sn_orz, 1)
    ,TRQLDXT("[突如其来地心痛]", R.drawable.sn_trqldxt, 1)
    ,YLMB("[一脸懵逼]", R.drawable.sn_ylmb, 1)
    ,DK("[大哭]", R.drawable.sn_dk, 1)
    ,YLZT("[一脸赞同]", R.drawable.sn_ylzt, 1)
    ,YJLT("[御姐般地聆听]", R.drawable.sn_yjlt, 1)
    ,XKYBKXY("[想不看又看地羞样]", R.drawable.sn_xkybkxy, 1)
    ,JDSH("[惊地石化了]", R.drawable.sn_jdsh, 1)
    ,YJNS("[御姐般地凝视]", R.drawable.sn_yjns, 1)
    ,XHYH("[羞红着疑惑]", R.drawable.sn_xhyh, 1)
    ,RZMY("[认真地模样]", R.drawable.sn_rzmy, 1)
    ,CSTQ("[一脸沧桑地叹气]", R.drawable.sn_cstq, 1)
    ,QYHX("[强颜欢笑]", R.drawable.sn_qyhx, 1)
    ,YMJS("[玩命地架势]", R.drawable.sn_ymjs, 1)
    ,TX("[吐血]", R.drawable.sn_tx, 1)
    ,BXYG("[不屑一顾地看]", R.drawable.sn_bxyg, 1)
    ,HY("[汗颜]", R.drawable.sn_hy, 1)
    ,SSXH("[被色色地羞红]", R.drawable.sn_ssxh, 1)
    ,SS("[耍帅]", R.drawable.sn_ss, 1)
    ,ZSDX("[开心地赠送东西]", R.drawable.sn_zsdx, 1)
    ,MBDL("[膜拜大佬]", R.drawable.sn_mbdl, 1)
    ,PMQD("[拼命地祈祷]", R.drawable.sn_pmqd, 1)
    ,MMYB("[萌萌地求拥抱]", R.drawable.sn_mmyb, 1)
    ,WNCH("[无奈地擦擦汗]", R.drawable.sn_wnch, 1)
    ,DHQ("[困倦地打哈欠]", R.drawable.sn_dhq, 1)
    ,JRZ("[叫人走地表情]", R.drawable.sn_jrz, 1)
    ,WNTS("[无奈地摊手]", R.drawable.sn_wnts, 1)
    ,YLHX("[一脸坏笑]", R.drawable.sn_ylhx, 1)
    ,EXOT("[恶心地呕吐]", R.drawable.sn_exot, 1)
    ,LLNS("[萝莉般地凝视]", R.drawable.sn_llns, 1)
    ,TY("[头晕]", R.drawable.sn_ty, 1)
    ,NZHJ("[御姐般地拿着红酒]", R.drawable.sn_nzhj, 1)
    ,XYFT("[咸鱼飞天]", R.drawable.sn_xyft, 1)
    ,SSFD("[萌新瑟瑟发抖]", R.drawable.sn_ssfd, 1)
    ,KASQ("[可爱地生气]", R.drawable.sn_kasq, 1)
    ,HJXR("[滑稽般地笑容]", R.drawable.sn_hjxr, 1)
    ,DJL("[害怕的抱头蹲角落]", R.drawable.sn_djl, 1)
    , DELETE("[delete]", R.drawable.delete_expression, 2);

    /**
     * 表情面板的表情类型
     */
    public enum EmoticonType{
        NORMAL,     // 普通表情
        BIG,        //大表情
        BIGGER,     //大表情
    }

    /**
     * Index 0 holds emotionGroup0 and index 1 holds emotionGroup1, in the order the static block
     * adds them.
     */
    private static List<List<EnumEmoticon>> emoticonGroups = new ArrayList<List<EnumEmoticon>>();
    private static List<EnumEmoticon> emotionGroup0 = new ArrayList<EnumEmoticon>();
    private static List<EnumEmoticon> emotionGroup1 = new ArrayList<EnumEmoticon>();

    private String desc;
    private int resId;
    /**
     * Only 0 and 1 place a constant into a panel list; any other value leaves it out of both.
     */
    private int group; //面板分组

    static {
        // These field initializers run before this block because they are declared above it;
        // values() is already complete here because enum constants are created first.
        for (EnumEmoticon emotion : values()) {
            if(emotion.getGroup() == 0){
                emotionGroup0.add(emotion);
            }else if(emotion.getGroup() == 1){
                emotionGroup1.add(emotion);
            }
        }
        // The add order fixes the index that callers use to reach each panel's list.
        emoticonGroups.add(emotionGroup0);
        emoticonGroups.add(emotionGroup1);

    }

    EnumEmoticon(String desc, int resId,int group) {
        this.desc = desc;
        this.resId = resId;
        this.group = group;
    }

    public String getDesc() {
        return desc;
    }

    public int getResId() {
        return resId;
    }

    public int getGroup() {
        return group;
    }

    /**
     * Returns the shared list itself, so any change a caller makes to it, or to the lists inside
     * it, is seen by every other caller.
     */
    public static List<List<EnumEmoticon>> getEmotionGroups() {
        return emoticonGroups;
    }

    public static List<EnumEmoticon> getEmotionGroup_0() {
        return emotionGroup0;
    }

    public static void setEmotionGroup_0(List<EnumEmoticon> emotionGroup0) {
        EnumEmoticon.emotionGroup0 = emotionGroup0;
    }

    public static List<EnumEmoticon> getEmotionGroup_1() {
        return emotionGroup1;
    }

    public static void setEmotionGroup_1(List<EnumEmoticon> emotionGroup1) {
        EnumEmoticon.emotionGroup1 = emotionGroup1;
    }

    /**
     * Linear scan with exact, case-sensitive equals, so "[OK]" does not match OK_THUMB's "[ok]";
     * an unknown or null tag returns null.
     */
    public static EnumEmoticon getEnum(String desc) {
        for (EnumEmoticon emotion : values()) {
            if (emotion.getDesc().equals(desc)) {
                return emotion;
            }
        }
        return null;
    }

    public static EnumEmoticon[] getAllEnum() {
        return EnumEmoticon.values();
    }

    /**
     * 文字转表情
     */
    public static SpannableStringBuilder textToEmotion(String msg,Context ctx) {
        // Treating null as empty means callers always get a builder back, never null.
        if(msg == null) msg = "";
        SpannableStringBuilder sb = new SpannableStringBuilder(msg);
        // If StringUtil.strIsNull reports the message or ctx is null, the text is returned with no
        // spans, because ImageSpan needs a Context to load its drawable.
        if(StringUtil.strIsNull(msg) || ctx == null) return sb;
        // The lazy pattern takes the shortest span from a '[' to the next ']', so "[[呵呵]" matches
        // "[[呵呵]" as one token, which is not a tag and stays plain text.
        Matcher m = Pattern.compile("\\[.*?\\]").matcher(msg);
        // Each search resumes after the previous match. For "hi[呵呵]" the token covers indices 2 to
        // 6, and the image replaces exactly those four characters.
        while (m.find()){
            String group = m.group(0);
            EnumEmoticon item = EnumEmoticon.getEnum(group);
            // Bracketed text that is not a tag, such as "[abc]", is left as ordinary text.
            if(item != null){
                ImageSpan span = new ImageSpan(ctx,item.getResId());
                // With INCLUSIVE_EXCLUSIVE, text inserted at the token's start joins the span, but
                // text inserted at its end does not.
                sb.setSpan(span, m.start(), m.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return sb;
    }
}
