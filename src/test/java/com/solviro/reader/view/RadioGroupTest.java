/*
 * Checks that RadioGroup from this package keeps exactly one RadioButton checked when the buttons
 * sit inside nested LinearLayout rows, not directly in the group. Four buttons with ids 100 to 103
 * are placed two per row in two rows. Checking 100 by id and then clicking 103 must leave only 103
 * checked. The listener must report exactly two changes, in that order.
 */
package com.solviro.reader.view;

import android.app.Application;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RadioGroupTest {

    /**
     * Every checkedId the listener reports, in the order reported.
     */
    private final List<Integer> changes = new ArrayList<Integer>();

    @Test
    public void oneButtonAcrossNestedRowsIsCheckedAndEachChangeIsReported() {
        Context context = RuntimeEnvironment.getApplication();
        RadioButton[] buttons = new RadioButton[4];
        RadioGroup group = new RadioGroup(context);
        for (int row = 0; row < 2; row++) {
            LinearLayout rowLayout = new LinearLayout(context);
            for (int i = 0; i < 2; i++) {
                RadioButton button = new RadioButton(context);
                // The id is 100 + row*2 + i: row 0 gives 100 and 101, row 1 gives 102 and 103, so
                // buttons[3] is 103.
                button.setId(100 + row * 2 + i);
                buttons[row * 2 + i] = button;
                rowLayout.addView(button);
            }
            group.addView(rowLayout);
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup g, int checkedId) {
                changes.add(checkedId);
            }
        });

        // Checking by id also fires the listener, which gives the first recorded change.
        group.check(100);
        buttons[3].performClick();

        // Clicking a button in the other row unchecks button 100, so the group reaches into nested
        // rows.
        assertFalse(buttons[0].isChecked());
        assertTrue(buttons[3].isChecked());
        assertEquals(2, changes.size());
        assertEquals(100, changes.get(0).intValue());
        assertEquals(103, changes.get(1).intValue());
    }
}
