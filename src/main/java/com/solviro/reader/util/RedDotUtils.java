package com.solviro.reader.util;

import android.content.Intent;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumRedDotType;

public class RedDotUtils {

    /**
     * Tells the home screen to show or hide a tab's red dot.
     */
    public static void setRedDotStatus(EnumRedDotType type) {
        Intent intent = new Intent("intent_filter_red_dot");
        intent.putExtra("type", type.getValue());
        ReaderApplication.getContext().sendBroadcast(intent);
    }
}
