/*
 * Checks that SwitchButton.setCheckedImmediatelyNoEvent changes the checked state without calling
 * the OnCheckedChangeListener, while performClick toggles the state back and calls the listener
 * once.
 */
package com.solviro.reader.widget.switchbutton;

import android.app.Application;
import android.widget.CompoundButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwitchButtonTest {

    private int events;

    @Test
    public void bindingTheStateIsSilentButATapIsReported() {
        SwitchButton button = new SwitchButton(RuntimeEnvironment.getApplication());
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                events++;
            }
        });

        // The listener is set before this call so that any notification from it would be counted;
        // events must stay 0.
        button.setCheckedImmediatelyNoEvent(true);
        assertTrue(button.isChecked());
        assertEquals(0, events);

        button.performClick();
        assertFalse(button.isChecked());
        assertEquals(1, events);
    }
}
