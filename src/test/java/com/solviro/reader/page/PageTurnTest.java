/*
 * Drives ReadView with a dynamic-proxy adapter that records the calls the view makes, then checks
 * that sequence and the index the view ends on. The adapter answers hasNext and hasPrev with
 * turnAllowed, tags each drawn view with the page it shows, wrapping -1 to the last page and PAGES
 * to the first, and gives neutral defaults for any other method. Each test sets a start page with
 * initFirstPageView, clears the recorded calls, then turns pages by showPage or by taps.
 */
package com.solviro.reader.page;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solviro.reader.view.ReadView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * ReadView against an adapter whose chapters have three pages: drawing index -1 shows the
 * previous chapter's last page, an index past the end the next chapter's first page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageTurnTest {

    /**
     * Pages per chapter, so indices inside a chapter run from 0 to 2.
     */
    private static final int PAGES = 3;

    private ReadView readView;
    private final List<String> calls = new ArrayList<String>();
    private boolean turnAllowed = true;

    @Before
    public void setUp() {
        // The view is placed in a started Activity; idle() runs what setup queued on the main
        // looper before a test begins.
        Activity activity = Robolectric.setupActivity(Activity.class);
        readView = new ReadView(activity);
        activity.setContentView(readView);
        // The Proxy implements every method of IReadViewAdapter without listing them, routing each
        // call to ChapterAdapter.invoke.
        readView.setAdapter((ReadView.IReadViewAdapter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ReadView.IReadViewAdapter.class}, new ChapterAdapter()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private class ChapterAdapter implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            if (name.equals("hasNext") || name.equals("hasPrev")) {
                // The argument is the current index, recorded so a test sees which page asked.
                calls.add(name + "(" + args[0] + ")");
                return turnAllowed;
            }
            if (name.equals("drawOnView")) {
                // The tag maps -1 to page 2 and 3 to page 0, the page the neighbouring chapter
                // would show.
                int index = (Integer) args[1];
                calls.add("draw(" + index + ")");
                ((View) args[0]).setTag(index < 0 ? PAGES - 1 : index >= PAGES ? 0 : index);
                return null;
            }
            if (name.equals("pageShownAtIndex") || name.equals("middleTap")) {
                // middleTap takes no arguments, so args is null and only the name is recorded.
                calls.add(name + (args == null ? "" : "(" + args[0] + ")"));
                return null;
            }
            if (name.equals("isPagingAvailable")) {
                return true;
            }
            // Other methods get false, 0 or null by return type, since returning null for a
            // primitive from a proxy throws.
            if (method.getReturnType() == boolean.class) {
                return false;
            }
            if (method.getReturnType() == int.class) {
                return 0;
            }
            return null;
        }
    }

    @Test
    public void nextOnLastPageAsksForTheNextChapter() {
        readView.initFirstPageView(PAGES - 1);
        calls.clear();

        readView.showPage(true, false, false);

        // From page 2 the view asks hasNext(2), draws index 3 and reports it shown; the index then
        // wraps to 0, the next chapter's first page.
        assertEquals(Arrays.asList("hasNext(2)", "draw(3)", "pageShownAtIndex(3)"), calls);
        assertEquals(0, readView.getCurrentIndex());
    }

    @Test
    public void previousOnFirstPageAsksForThePreviousChapter() {
        readView.initFirstPageView(0);
        calls.clear();

        readView.showPage(false, false, false);

        // From page 0 the view draws index -1 and then sits at 2, the previous chapter's last
        // page.
        assertEquals(Arrays.asList("hasPrev(0)", "draw(-1)", "pageShownAtIndex(-1)"), calls);
        assertEquals(PAGES - 1, readView.getCurrentIndex());
    }

    @Test
    public void refusedTurnLeavesThePage() {
        readView.initFirstPageView(1);
        calls.clear();
        turnAllowed = false;

        readView.showPage(true, false, false);

        // When the turn is refused nothing is drawn and the index stays at 1.
        assertEquals(Arrays.asList("hasNext(1)"), calls);
        assertEquals(1, readView.getCurrentIndex());
    }

    @Test
    public void tapZonesTurnPagesAndTheMiddleOpensTheMenu() {
        readView.initFirstPageView(1);
        calls.clear();
        int width = readView.getWidth();
        int y = readView.getHeight() / 2;

        // A tap near the right edge turns forward, near the left edge back, and at the centre
        // calls middleTap.
        tap(width - 5, y);
        tap(5, y);
        tap(width / 2, y);

        assertEquals(Arrays.asList("hasNext(1)", "draw(2)", "pageShownAtIndex(2)",
                "hasPrev(2)", "draw(1)", "pageShownAtIndex(1)", "middleTap"), calls);
    }

    private void tap(float x, float y) {
        long time = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, so the view sees a short tap rather than a
        // drag.
        readView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        readView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
