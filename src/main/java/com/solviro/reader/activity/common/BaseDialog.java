/*
 * Makes dialogs cancelable with no title bar, set in onCreate so any subclass that calls super
 * gets both.
 */
package com.solviro.reader.activity.common;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class BaseDialog extends DialogFragment {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setCancelable(true);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }
}
