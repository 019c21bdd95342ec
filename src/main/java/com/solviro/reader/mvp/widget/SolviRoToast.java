package com.solviro.reader.mvp.widget;

import android.widget.Toast;

import com.solviro.reader.application.ReaderApplication;

/**
 * Short toast on the application context; a new message replaces the one still showing.
 */
public class SolviRoToast {

    private static Toast toast;

    public static void showToast(String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(ReaderApplication.getContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
