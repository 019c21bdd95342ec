/*
 * Maps each EnumSiteType ordinal to a case number: RUO_CHU gets 1, and every other constant keeps
 * 0.
 */
package unnamed;

import com.solviro.reader.dic.EnumSiteType;

public class SiteTypeSwitchMap9 {
    public static final int[] $SwitchMap$com$solviro$reader$dic$EnumSiteType;

    static {
        $SwitchMap$com$solviro$reader$dic$EnumSiteType = new int[EnumSiteType.values().length];
        try {
            $SwitchMap$com$solviro$reader$dic$EnumSiteType[EnumSiteType.RUO_CHU.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
    }
}
