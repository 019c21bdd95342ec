/*
 * Checks that an ExpandableTextView shows at most three lines after setText, and that each click
 * switches between the full text (Integer.MAX_VALUE lines) and three lines.
 */
package com.solviro.reader.widget;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExpandableTextViewTest {

    @Test
    public void startsCollapsedAndTapsToggleTheFullText() {
        ExpandableTextView view = new ExpandableTextView(RuntimeEnvironment.getApplication());
        // Five lines separated by newlines, so the text is longer than the three-line collapsed
        // limit.
        view.setText("简介\n第二行\n第三行\n第四行\n第五行");
        assertEquals(3, view.getMaxLines());

        view.performClick();
        assertEquals(Integer.MAX_VALUE, view.getMaxLines());

        view.performClick();
        assertEquals(3, view.getMaxLines());
    }
}
