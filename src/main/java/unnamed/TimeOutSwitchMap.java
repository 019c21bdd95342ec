/*
 * Fills one table, indexed by the ordinal of each reading-screen timeout constant, holding case
 * numbers 1 to 4. Any unlisted constant reads 0.
 */
package unnamed;

import com.solviro.reader.widget.ReadFontView;

/**
 * Ordinal lookup table for switches over the read screen timeout.
 */
public class TimeOutSwitchMap {
    /**
     * Sized to the enum's current number of constants, so every ordinal has a slot.
     */
    public static final int[] $SwitchMap$com$solviro$reader$widget$ReadFontView$EnumReadScreenTimeOut = new int[ReadFontView.EnumReadScreenTimeOut.values().length];

    static {
        // TIMEOUT0 to TIMEOUT3 get 1 to 4 in order. A constant missing at run time throws
        // NoSuchFieldError, which is swallowed so the other entries are still filled.
        try {
            $SwitchMap$com$solviro$reader$widget$ReadFontView$EnumReadScreenTimeOut[ReadFontView.EnumReadScreenTimeOut.TIMEOUT0.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solviro$reader$widget$ReadFontView$EnumReadScreenTimeOut[ReadFontView.EnumReadScreenTimeOut.TIMEOUT1.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solviro$reader$widget$ReadFontView$EnumReadScreenTimeOut[ReadFontView.EnumReadScreenTimeOut.TIMEOUT2.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solviro$reader$widget$ReadFontView$EnumReadScreenTimeOut[ReadFontView.EnumReadScreenTimeOut.TIMEOUT3.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
