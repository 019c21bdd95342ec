/*
 * Builds a TabView with four plain child views. It checks that clicking one child reports that
 * child's index and view to the ItemsView listener, marks only that child as selected and updates
 * getTabSelected. It then checks that setTabSelected moves the selection without any click.
 */
package com.solviro.reader.widget;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabViewTest {

    /**
     * Starts at -1, so a listener that is never called leaves a value that the assertion of index
     * 2 rejects.
     */
    private int clickedIndex = -1;
    private View clickedView;

    @Test
    public void clickSelectsThatTabOnlyAndReportsIt() {
        TabView tabView = new TabView(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 4; i++) {
            tabView.addView(new View(RuntimeEnvironment.getApplication()));
        }
        tabView.setListener(new ItemsView.IItemsViewListener() {
            @Override
            public void clickItem(int index, View view) {
                clickedIndex = index;
                clickedView = view;
            }
        });

        // The click goes to the child itself, so the listener call proves that TabView wires click
        // handling onto views added with addView.
        tabView.getChildAt(2).performClick();

        assertEquals(2, clickedIndex);
        assertSame(tabView.getChildAt(2), clickedView);
        assertEquals(2, tabView.getTabSelected());
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 2, tabView.getChildAt(i).isSelected());
        }

        tabView.setTabSelected(0);
        assertTrue(tabView.getChildAt(0).isSelected());
        assertFalse(tabView.getChildAt(2).isSelected());
    }
}
