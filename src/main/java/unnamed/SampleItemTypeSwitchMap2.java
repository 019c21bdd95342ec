/*
 * Maps SampleAdapter.EnumSampleItemType ordinals to case numbers for switching on an int: CHECKED
 * to 1, NORMAL to 2, and any other ordinal to 0.
 */
package unnamed;

import com.solviro.reader.activity.common.SampleAdapter;

public class SampleItemTypeSwitchMap2 {
    public static final int[] $SwitchMap$com$solviro$reader$activity$common$SampleAdapter$EnumSampleItemType = new int[SampleAdapter.EnumSampleItemType.values().length];

    static {
        // Each assignment has its own NoSuchFieldError guard, so a constant missing at runtime
        // does not stop the other from being mapped.
        try {
            $SwitchMap$com$solviro$reader$activity$common$SampleAdapter$EnumSampleItemType[SampleAdapter.EnumSampleItemType.CHECKED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$solviro$reader$activity$common$SampleAdapter$EnumSampleItemType[SampleAdapter.EnumSampleItemType.NORMAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
