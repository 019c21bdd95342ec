package unnamed;

import com.solviro.reader.dic.EnumSiteType;

/**
 * Ordinal lookup table for switches over the site type.
 */
public class SiteTypeSwitchMap10 {
    /**
     * Only RUO_CHU gets a case number, 1. Every other site type keeps 0.
     */
    public static final int[] $SwitchMap$com$solviro$reader$dic$EnumSiteType = new int[EnumSiteType.values().length];

    static {
        try {
            $SwitchMap$com$solviro$reader$dic$EnumSiteType[EnumSiteType.RUO_CHU.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
