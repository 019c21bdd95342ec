/*
 * Robolectric tests of the settings list under ServerRunner. The first two switch rows write their
 * values through ConfigService and come back the same on a newly opened screen, and the third row
 * clears the string cache. The open helper lays the list out at 480 by 800 so its rows exist as
 * children. row, click and switchOn then read and press those rows by position.
 */
package com.solviro.reader.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.widget.switchbutton.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.solviro.reader.ServerRunner.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(ServerRunner.class)
public class SettingsJobsTest {

    /** The settings screen as the mine tab opens it, its rows laid out. */
    private static ConfigActivity open() {
        ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConfigActivity.class)).setup().get();
        ListView list = activity.getListView();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return activity;
    }

    private static View row(ConfigActivity activity, int position) {
        return activity.getListView().getChildAt(position);
    }

    private static void click(ConfigActivity activity, int position) {
        ListView list = activity.getListView();
        // Switch rows are toggled by clicking the list item, which goes through the same listener
        // as a tap on the row.
        list.performItemClick(row(activity, position), position, list.getItemIdAtPosition(position));
    }

    private static boolean switchOn(ConfigActivity activity, int position) {
        return ((SwitchButton) row(activity, position).findViewById(R.id.toggle_button)).isChecked();
    }

    @Test
    public void switchesAreKept() {
        ConfigActivity activity = open();
        assertEquals("接收推送消息", ((TextView) row(activity, 0).findViewById(R.id.text_view)).getText().toString());
        assertTrue(switchOn(activity, 0));
        assertTrue(switchOn(activity, 1));
        // Both switches start on. Clicking row 1 and then row 0 turns both off, and each click
        // stores false under its own key, since the reads default to true.
        click(activity, 1);
        click(activity, 0);
        assertFalse(switchOn(activity, 1));
        assertFalse(ConfigService.getBooleanValue("config_accept_notify", true));
        assertFalse(ConfigService.getBooleanValue("config_show_image", true));
        // On a mobile network images now stay hidden.
        assertFalse(ReaderApplication.getInstance().showImage());

        // A newly opened screen reads the saved values, so both switches start off. One click then
        // stores true for the push key.
        activity = open();
        assertFalse(switchOn(activity, 0));
        assertFalse(switchOn(activity, 1));
        click(activity, 0);
        assertTrue(ConfigService.getBooleanValue("config_accept_notify", false));
    }

    @Test
    public void clearCache() {
        // A cached response for /book/1 gives the clear something to remove. Afterwards it loads
        // as null and row 2's size label reads 0.00M.
        StringHelper.saveCacheString("{\"result\":true}", "/book/1");
        ConfigActivity activity = open();
        click(activity, 2);
        settle(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.clear_cache_success), ShadowToast.getTextOfLatestToast());
        assertNull(StringHelper.loadCacheString("/book/1"));
        assertEquals("0.00M", ((TextView) row(activity, 2).findViewById(R.id.text_view_1)).getText().toString());
    }
}
