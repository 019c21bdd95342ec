/*
 * Checks CalendarPopupWindow's month grid and both ways it hands back a picked date. Cells are
 * found by walking the popup's content view. Day cells are TextViews tagged with an Integer day
 * number; other cells, such as the month title or the ">" arrow, are matched by their text. One
 * test opens the popup with showAtLocation and a Callback that receives the date in Message.obj.
 * The other opens it with show and receives the date through OnCalendarSelectListener.
 */
package com.solviro.reader.view;

import android.app.Activity;
import android.app.Application;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalendarPopupWindowTest {

    private Activity activity;
    private CalendarPopupWindow window;
    private String picked;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        window = new CalendarPopupWindow(activity);
    }

    /**
     * Depth-first walk that collects every TextView leaf in layout order.
     */
    private void collect(View view, List<TextView> cells) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), cells);
            }
        } else if (view instanceof TextView) {
            cells.add((TextView) view);
        }
    }

    private List<TextView> dayCells() {
        List<TextView> cells = new ArrayList<TextView>();
        collect(window.getContentView(), cells);
        List<TextView> days = new ArrayList<TextView>();
        for (TextView cell : cells) {
            // Only cells tagged with an Integer count as days, so the title, arrows and any other
            // text are left out.
            if (cell.getTag() instanceof Integer) {
                days.add(cell);
            }
        }
        return days;
    }

    private TextView cell(String text) {
        List<TextView> cells = new ArrayList<TextView>();
        collect(window.getContentView(), cells);
        for (TextView cell : cells) {
            // Returns the first cell whose text matches exactly, so "1" does not match "10" or
            // "11".
            if (text.equals(cell.getText().toString())) {
                return cell;
            }
        }
        throw new AssertionError("no cell " + text);
    }

    @Test
    public void opensAtTheGivenMonthAndHandsThePickedDayToTheCallback() {
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL, 0, 0, "2024-02-10",
                new CalendarPopupWindow.Callback() {
                    @Override
                    public void doWithSelectedDate(Message msg) {
                        picked = (String) msg.obj;
                    }
                });

        List<TextView> days = dayCells();
        // February 2024 has 29 days and starts on a Thursday.
        assertEquals(29, days.size());
        // The first day cell is the 1st and is tagged 1, so no cell before it carries an Integer
        // tag.
        assertEquals("1", days.get(0).getText().toString());
        assertEquals(1, ((Integer) days.get(0).getTag()).intValue());
        // The title uses the yyyy年MM月 form, with a zero-padded month.
        assertEquals("2024年02月", cell("2024年02月").getText().toString());

        cell("15").performClick();

        // The Callback receives yyyy-MM-dd, and picking a day closes the popup.
        assertEquals("2024-02-15", picked);
        assertFalse(window.isShowing());
    }

    @Test
    public void arrowsStepMonthsAndThePickGoesToTheSelectListener() {
        window.setOnCalendarSelectListener(new CalendarPopupWindow.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(String date) {
                picked = date;
            }
        });
        window.show(activity.getWindow().getDecorView(), "2023-12-31");

        // ">" moves one month on, across the year from December 2023 to January 2024, which has 31
        // days.
        cell(">").performClick();
        assertEquals(31, dayCells().size());
        cell("2024年01月");

        cell("1").performClick();

        // The listener gets the date in the same yyyy-MM-dd form as the Callback.
        assertEquals("2024-01-01", picked);
    }
}
