/*
 * Checks that tapping the retry button inside an ErrorView calls clickRefresh on the listener set
 * through setListener exactly once; the anonymous listener counts its calls in the refreshes
 * field.
 */
package com.solviro.reader.widget;

import android.app.Application;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorViewTest {

    private int refreshes;

    @Test
    public void retryButtonAsksTheListenerToLoadAgain() {
        ErrorView errorView = new ErrorView(RuntimeEnvironment.getApplication());
        errorView.setListener(new ErrorView.IErrorViewListener() {
            @Override
            public void clickRefresh() {
                refreshes++;
            }
        });
        // Keeps the last Button among the direct children; if there is none, retry stays null and
        // the click below throws a NullPointerException, failing the test.
        Button retry = null;
        for (int i = 0; i < errorView.getChildCount(); i++) {
            if (errorView.getChildAt(i) instanceof Button) {
                retry = (Button) errorView.getChildAt(i);
            }
        }

        retry.performClick();

        assertEquals(1, refreshes);
    }
}
