/*
 * Holds two int tables, indexed by enum ordinal, that turn an EnumSiteType or a
 * ShelfViewCreator.EnumShelfLayoutType constant into a small case number starting at 1. Both are
 * filled once, in the static initializer, when the class loads. An ordinal with no entry keeps the
 * default 0, which matches none of the numbered cases.
 */
package unnamed;

import com.solviro.reader.activity.home.views.ShelfViewCreator;
import com.solviro.reader.dic.EnumSiteType;

public class ShelfSwitchMaps {
    /**
     * Only RUO_CHU gets a number (1); every other site type stays 0.
     */
    public static final int[] $SwitchMap$com$solviro$reader$dic$EnumSiteType;
    /**
     * Layout_0 through Layout_11 map to 1 through 12 in order; any other layout constant stays 0.
     */
    public static final int[] $SwitchMap$com$solviro$reader$activity$home$views$ShelfViewCreator$EnumShelfLayoutType;

    static {
        // Sized from values().length so every constant's ordinal is a valid index.
        $SwitchMap$com$solviro$reader$dic$EnumSiteType = new int[EnumSiteType.values().length];
        try {
            // Each store sits in its own try: if a named constant is absent at run time, the
            // NoSuchFieldError is swallowed, only that entry stays 0, and the stores after it
            // still run.
            $SwitchMap$com$solviro$reader$dic$EnumSiteType[EnumSiteType.RUO_CHU.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        // Sized from the layout enum's values().length so each layout ordinal is in range.
        $SwitchMap$com$solviro$reader$activity$home$views$ShelfViewCreator$EnumShelfLayoutType = new int[ShelfViewCreator.EnumShelfLayoutType.values().length];
        try {
            // Layout_0 gets case number 1 whatever its ordinal is, so reordering the enum leaves
            // the case numbers unchanged.
            $SwitchMap$com$solviro$reader$activity$home$views$ShelfViewCreator$EnumShelfLayoutType[ShelfViewCreator.EnumShelfLayoutType.Layout_0.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$solviro$reader$activity$home$views$ShelfViewCreator$EnumShelfLayoutType[ShelfViewCreator.EnumShelfLayoutType.Layout_1.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$solviro$reader$activity$home$views$ShelfViewCreator$EnumShelfLayoutType[ShelfViewCreator.EnumShelfLayoutType.Layout_2.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$solviro$reader$activity$home$views$ShelfViewCreator$EnumShelfLayoutType[ShelfViewCreator.EnumShelfLayoutType.Layout_3.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$solviro$reader$activity$home$views$ShelfViewCreator$EnumShelfLayoutType[ShelfViewCreator.EnumShelfLayoutType.Layout_4.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$solviro$reader$activity$home$views$ShelfViewCreator$EnumShelfLayoutType[ShelfViewCreator.EnumShelfLayoutType.Layout_5.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$solviro$reader$activity$home$views$ShelfViewCreator$EnumShelfLayoutType[ShelfViewCreator.EnumShelfLayoutType.Layout_6.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$solviro$reader$activity$home$views$ShelfViewCreator$EnumShelfLayoutType[ShelfViewCreator.EnumShelfLayoutType.Layout_7.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$solviro$reader$activity$home$views$ShelfViewCreator$EnumShelfLayoutType[ShelfViewCreator.EnumShelfLayoutType.Layout_8.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$solviro$reader$activity$home$views$ShelfViewCreator$EnumShelfLayoutType[ShelfViewCreator.EnumShelfLayoutType.Layout_9.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$solviro$reader$activity$home$views$ShelfViewCreator$EnumShelfLayoutType[ShelfViewCreator.EnumShelfLayoutType.Layout_10.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Layout_11 closes the table with 12, the highest case number here.
            $SwitchMap$com$solviro$reader$activity$home$views$ShelfViewCreator$EnumShelfLayoutType[ShelfViewCreator.EnumShelfLayoutType.Layout_11.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
    }
}
