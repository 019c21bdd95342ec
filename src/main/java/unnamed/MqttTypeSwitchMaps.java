/*
 * Fills three int tables, one each for the MQTT type, error code and info enums. Each table is
 * indexed by a constant's ordinal and holds a case number, starting at 1 in the order listed. A
 * slot that stays 0 means its constant is not listed. The tables are filled once, in the static
 * initializer, when the class is first used. Because slots are found through ordinal() at load
 * time, the case numbers stay the same even if the enum's ordinals change.
 */
package unnamed;

import com.solviro.reader.dic.EnumErrorCodeType;
import com.solviro.reader.dic.EnumMQTTType;
import com.solviro.reader.util.EnumInfo;

/**
 * Ordinal lookup tables for switches over the MQTT message type, error code and info enums.
 */
public class MqttTypeSwitchMaps {
    /**
     * Sized to the current number of EnumMQTTType constants, so every ordinal has a slot. The
     * fourteen listed constants get 1 to 14 and any other constant reads 0. Unlike the other two
     * tables it is package-private.
     */
    static final int[] $SwitchMap$com$solviro$reader$dic$EnumMQTTType = new int[EnumMQTTType.values().length];
    /**
     * A blank final, assigned once in the static block before its entries are written.
     */
    public static final int[] $SwitchMap$com$solviro$reader$dic$EnumErrorCodeType;
    /**
     * Also a blank final, assigned in the static block after the two other tables are filled.
     */
    public static final int[] $SwitchMap$com$solviro$reader$util$EnumInfo;

    static {
        // Each write has its own try. If a constant is missing from the loaded enum, the access
        // throws NoSuchFieldError. The error is swallowed, so later entries are still filled and
        // class initialization does not fail.
        try {
            $SwitchMap$com$solviro$reader$dic$EnumMQTTType[EnumMQTTType.CHAPTER_ADD.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solviro$reader$dic$EnumMQTTType[EnumMQTTType.CHAPTER_EDIT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solviro$reader$dic$EnumMQTTType[EnumMQTTType.BOOK_SORT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solviro$reader$dic$EnumMQTTType[EnumMQTTType.VOLUME_ADD.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solviro$reader$dic$EnumMQTTType[EnumMQTTType.VOLUME_EDIT.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solviro$reader$dic$EnumMQTTType[EnumMQTTType.VOLUME_DEL.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // For example, if CHAPTER_DEL has ordinal k, slot k holds 7.
            $SwitchMap$com$solviro$reader$dic$EnumMQTTType[EnumMQTTType.CHAPTER_DEL.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solviro$reader$dic$EnumMQTTType[EnumMQTTType.SHELF_ADD.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solviro$reader$dic$EnumMQTTType[EnumMQTTType.SHELF_YES.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solviro$reader$dic$EnumMQTTType[EnumMQTTType.SHELF_NO.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solviro$reader$dic$EnumMQTTType[EnumMQTTType.SHELF_DEL.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solviro$reader$dic$EnumMQTTType[EnumMQTTType.BOOKMARK.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solviro$reader$dic$EnumMQTTType[EnumMQTTType.VISITOR.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solviro$reader$dic$EnumMQTTType[EnumMQTTType.LOGOUT.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }
        // The twelve listed error codes get 1 to 12. Unlisted ones stay 0.
        $SwitchMap$com$solviro$reader$dic$EnumErrorCodeType = new int[EnumErrorCodeType.values().length];
        try {
            $SwitchMap$com$solviro$reader$dic$EnumErrorCodeType[EnumErrorCodeType.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solviro$reader$dic$EnumErrorCodeType[EnumErrorCodeType.NO_LOGIN.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solviro$reader$dic$EnumErrorCodeType[EnumErrorCodeType.NO_OBJECT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solviro$reader$dic$EnumErrorCodeType[EnumErrorCodeType.PAY_FAIL.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solviro$reader$dic$EnumErrorCodeType[EnumErrorCodeType.PAY_FAIL_SHORT_BOOK.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solviro$reader$dic$EnumErrorCodeType[EnumErrorCodeType.PAY_NO_MONEY.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solviro$reader$dic$EnumErrorCodeType[EnumErrorCodeType.PAY_NO_MONEY_SHORT_BOOK.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solviro$reader$dic$EnumErrorCodeType[EnumErrorCodeType.PAY_NEED.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solviro$reader$dic$EnumErrorCodeType[EnumErrorCodeType.PAY_NEED_SHORT_BOOK.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solviro$reader$dic$EnumErrorCodeType[EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solviro$reader$dic$EnumErrorCodeType[EnumErrorCodeType.CHECK_CHAPTER_CONTENT_ERROR.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solviro$reader$dic$EnumErrorCodeType[EnumErrorCodeType.CAN_NOT_READ_SDCARD.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        // The six listed info constants get 1 to 6. Any other EnumInfo constant reads 0.
        $SwitchMap$com$solviro$reader$util$EnumInfo = new int[EnumInfo.values().length];
        try {
            $SwitchMap$com$solviro$reader$util$EnumInfo[EnumInfo.ACCOUNTS_NO_LOGIN.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solviro$reader$util$EnumInfo[EnumInfo.PAYED_NEED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solviro$reader$util$EnumInfo[EnumInfo.PAY_FAIL.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solviro$reader$util$EnumInfo[EnumInfo.PAY_FAIL_SHORT_BOOK.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solviro$reader$util$EnumInfo[EnumInfo.OBJECT_NOT_EXIST.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // A newly listed constant needs its own try block and the next free number, here 7, so
            // the numbers stay distinct.
            $SwitchMap$com$solviro$reader$util$EnumInfo[EnumInfo.PAY_MONEY_INSUFFICIENT.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
