/*
 * Maps the site this build is for, Constants.SITE_TYPE, to its vote types, recommendation paths,
 * push tag and share name, and gives fixed values for service keys and broadcast actions. Every
 * method reads that one constant, so all values follow the same site.
 */
package com.solviro.reader.util;

import com.solviro.reader.BuildConfig;
import com.solviro.reader.dic.EnumBookVoteType;

/**
 * What differs between the sites, chosen by Constants.SITE_TYPE. This build carries no keys of the
 * outside services: each key is "0".
 */
public class SiteTypeUtil {

    public static EnumBookVoteType getVoteSupportType() {
        // Each site has its own vote type for the same action, and a site type not listed here
        // falls through to null, which callers must handle.
        switch (Constants.SITE_TYPE) {
            case HEI_YAN:
                return EnumBookVoteType.SUPPORT;
            case RUO_CHU:
                return EnumBookVoteType.RUOCHUSUPPORT;
            case RUO_XIA:
                return EnumBookVoteType.RUOXIA_SUPPORT;
            case SN_DREAM:
                return EnumBookVoteType.SNDREAM_SUPPORT;
            case ZHANG_WEN:
                return EnumBookVoteType.ZHANGWEN_SUPPORT;
        }
        return null;
    }

    public static EnumBookVoteType getVoteDiamondType() {
        // This is the same switch for the monthly vote, and an unlisted site again yields null.
        switch (Constants.SITE_TYPE) {
            case HEI_YAN:
                return EnumBookVoteType.MONTHLY;
            case RUO_CHU:
                return EnumBookVoteType.RUOCHUMONTHLY;
            case RUO_XIA:
                return EnumBookVoteType.RUOXIA_MONTHLY;
            case SN_DREAM:
                return EnumBookVoteType.SNDREAM_MONTHLY;
            case ZHANG_WEN:
                return EnumBookVoteType.ZHANGWEN_MONTHLY;
        }
        return null;
    }

    /**
     * The shelf recommended to a new reader, e.g. "/recommend/shelfs?shelfs=APP_SHELF_FIRST_RUOXIA".
     */
    public static String getShelfFirstRecommendUrl() {
        // getSiteKey uppercases the site's desc, so a desc of "ruoxia" gives the key shown in the
        // example.
        return "/recommend/shelfs?shelfs=APP_SHELF_FIRST_" + getSiteKey();
    }

    /**
     * The books shown after a chapter, e.g. "/recommend/shelfs?shelfs=APP_CHAPTER_END_RUOXIA".
     */
    public static String getChapterEndRecommendUrl() {
        return "/recommend/shelfs?shelfs=APP_CHAPTER_END_" + getSiteKey();
    }

    private static String getSiteKey() {
        // The desc is uppercased here for recommendation keys, while getPushTag passes the same
        // desc on unchanged.
        return Constants.SITE_TYPE.getDesc().toUpperCase();
    }

    public static String getPushTag() {
        return Constants.SITE_TYPE.getDesc();
    }

    public static String getWeiXinName() {
        return Constants.SITE_TYPE.getName();
    }

    public static String getWxPayIntentFilterAction() {
        // Prefixing the application id gives each build its own payment-result broadcast action.
        return BuildConfig.APPLICATION_ID + ".WX_PAY_RESULT";
    }

    public static String getWxLoginIntentFilterAction() {
        // The login-result broadcast uses the same scheme.
        return BuildConfig.APPLICATION_ID + ".WX_LOGIN_RESULT";
    }

    public static String getUMengAPPKey() {
        return "0";
    }

    public static String getUMengAPPKeyASOBD() {
        return "0";
    }

    public static String getTDAPPKeyBD() {
        return "0";
    }

    public static String getBDTTSAppId() {
        return "0";
    }

    public static String getBDTTSApiKey() {
        return "0";
    }

    public static String getBDTTSSecretKey() {
        return "0";
    }
}
