/*
 * Holds one int table, indexed by ViewAdapterCreator.EnumShelfLayoutType ordinal, that gives each
 * listed layout constant a case number; it is filled once, in the static initializer, when the
 * class loads.
 */
package unnamed;

import com.solviro.reader.activity.home.views.ViewAdapterCreator;

public class ViewAdapterLayoutSwitchMap {
    /**
     * Layout_0 through Layout_7 map to 1 through 8; any constant not listed keeps 0 and so matches
     * no numbered case.
     */
    public static final int[] $SwitchMap$com$solviro$reader$activity$home$views$ViewAdapterCreator$EnumShelfLayoutType;

    static {
        // Sized by values().length so every ordinal is in range.
        $SwitchMap$com$solviro$reader$activity$home$views$ViewAdapterCreator$EnumShelfLayoutType = new int[ViewAdapterCreator.EnumShelfLayoutType.values().length];
        try {
            // Each store has its own try: if a constant is absent at run time, the
            // NoSuchFieldError is dropped, that entry stays 0, and the stores after it still run.
            $SwitchMap$com$solviro$reader$activity$home$views$ViewAdapterCreator$EnumShelfLayoutType[ViewAdapterCreator.EnumShelfLayoutType.Layout_0.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$solviro$reader$activity$home$views$ViewAdapterCreator$EnumShelfLayoutType[ViewAdapterCreator.EnumShelfLayoutType.Layout_1.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$com$solviro$reader$activity$home$views$ViewAdapterCreator$EnumShelfLayoutType[ViewAdapterCreator.EnumShelfLayoutType.Layout_2.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            $SwitchMap$com$solviro$reader$activity$home$views$ViewAdapterCreator$EnumShelfLayoutType[ViewAdapterCreator.EnumShelfLayoutType.Layout_3.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            $SwitchMap$com$solviro$reader$activity$home$views$ViewAdapterCreator$EnumShelfLayoutType[ViewAdapterCreator.EnumShelfLayoutType.Layout_4.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            $SwitchMap$com$solviro$reader$activity$home$views$ViewAdapterCreator$EnumShelfLayoutType[ViewAdapterCreator.EnumShelfLayoutType.Layout_5.ordinal()] = 6;
        } catch (NoSuchFieldError e6) {
        }
        try {
            $SwitchMap$com$solviro$reader$activity$home$views$ViewAdapterCreator$EnumShelfLayoutType[ViewAdapterCreator.EnumShelfLayoutType.Layout_6.ordinal()] = 7;
        } catch (NoSuchFieldError e7) {
        }
        try {
            // The numbers follow the listed order, not the ordinals, so Layout_7 is always 8 even
            // if the enum is reordered.
            $SwitchMap$com$solviro$reader$activity$home$views$ViewAdapterCreator$EnumShelfLayoutType[ViewAdapterCreator.EnumShelfLayoutType.Layout_7.ordinal()] = 8;
        } catch (NoSuchFieldError e8) {
        }
    }
}
