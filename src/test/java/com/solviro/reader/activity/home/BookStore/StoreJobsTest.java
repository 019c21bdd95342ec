/*
 * Runs the home screen's book store tab on a 3000dp-tall screen so every shelf is laid out at
 * once. page finds a store child fragment by class. withText finds TextViews whose whole text
 * matches, searching recursively. clickText climbs from the first match to the nearest ancestor
 * with a click listener and clicks it. started pops the next started activity and asserts its
 * class. adapters lists the DelegateAdapter's sub-adapters as short names, which the tests compare
 * against the expected shelf layouts.
 */
package com.solviro.reader.activity.home.BookStore;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.daimajia.slider.library.SliderLayout;
import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.booklist.BookListActivity;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.free.LimitFreeFragment;
import com.solviro.reader.activity.home.recommend.RecommendFragment;
import com.solviro.reader.activity.home.sort.SortActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.solviro.reader.ServerRunner.settle;
import static com.solviro.reader.activity.home.HomeJobsTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Book store tab, recommend and limited-free pages. A tall screen shows every shelf at once. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "h3000dp")
public class StoreJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Each test starts from the backend's reset shelves and books.
        ServerRunner.backend().reset();
    }

    public static <T extends Fragment> T page(HomeActivity home, Class<T> cls) {
        // The store is found by its fragment tag, and its pages are its child fragments.
        Fragment store = home.getSupportFragmentManager().findFragmentByTag("bookStoreFragment");
        for (Fragment f : store.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        // Failing with the class name shows which page was never added.
        throw new AssertionError("no " + cls.getSimpleName());
    }

    public static List<TextView> withText(View root, String text) {
        List<TextView> found = new ArrayList<TextView>();
        // The whole text must match exactly; a view containing the text inside a longer string
        // does not count.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            found.add((TextView) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(withText(((ViewGroup) root).getChildAt(i), text));
            }
        }
        return found;
    }

    /** Clicks the nearest clickable view around the first text shown under root. */
    public static void clickText(View root, String text) {
        List<TextView> found = withText(root, text);
        assertFalse("no \"" + text + "\" shown", found.isEmpty());
        View v = found.get(0);
        // Climbs from the matched TextView, which may itself have a listener, up to the first view
        // that has one.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private Intent started(Class<?> screen) {
        // Consumes the next recorded start, so successive calls check successive launches.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " not started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String adapters(RecyclerView list) {
        DelegateAdapter delegate = (DelegateAdapter) list.getAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < delegate.getAdaptersCount(); i++) {
            // Takes each sub-adapter's simple class name with "ViewAdapter" removed; the names are
            // separated by spaces and the trailing space is trimmed.
            names.append(delegate.findAdapterByIndex(i).getClass().getSimpleName().replace("ViewAdapter", "")).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void storeToolbarOpensSearchAndLibrary() {
        HomeActivity home = startHome(0);
        home.findViewById(R.id.btn_toolbar_search).performClick();
        started(SortActivity.class);
        home.findViewById(R.id.btn_toolbar_library).performClick();
        started(BookLibraryActivity.class);
        // The tab titles switch the pages.
        BookStoreFragment store = (BookStoreFragment) home.getSupportFragmentManager().findFragmentByTag("bookStoreFragment");
        clickText(store.getView(), "排行");
        // The tab titled "排行" is page 2 and "推荐" is page 0.
        assertEquals(2, store.getViewPager().getCurrentItem());
        clickText(store.getView(), "推荐");
        assertEquals(0, store.getViewPager().getCurrentItem());
    }

    @Test
    public void recommendShelvesRenderByLayoutAndOpenTheirTargets() {
        HomeActivity home = startHome(0);
        RecommendFragment recommend = page(home, RecommendFragment.class);
        RecyclerView list = (RecyclerView) recommend.getView().findViewById(R.id.recyclerView_home);
        // banner (first shelf: carousel), editor 3, limited-free 7, new 1, finished 2, free 1; 0 = title row
        assertEquals("5 0 3 7 3 0 1 0 2 0 1", adapters(list));
        for (String title : new String[]{"主编力荐", "限时免费", "新书速递", "完本佳作", "免费新作"}) {
            assertFalse(title, withText(list, title).isEmpty());
        }

        clickText(list, "长街灯火");
        assertEquals(2, started(BookDetailActivity.class).getIntExtra("bookId", 0));

        SliderLayout banner = null;
        // Stops at the first laid-out child that contains the slider.
        for (int i = 0; i < list.getChildCount() && banner == null; i++) {
            banner = (SliderLayout) list.getChildAt(i).findViewById(R.id.slider);
        }
        // The banner's first slide names book 1.
        clickText(banner, "青云剑歌");
        assertEquals(1, started(BookDetailActivity.class).getIntExtra("bookId", 0));

        View editorHeader = (View) withText(list, "主编力荐").get(0).getParent();
        // Climbs from the shelf title until an ancestor holds that shelf's more button.
        while (editorHeader.findViewById(R.id.layout_more) == null) {
            editorHeader = (View) editorHeader.getParent();
        }
        editorHeader.findViewById(R.id.layout_more).performClick();
        Intent more = started(BookListActivity.class);
        // The more button passes the shelf's URL and title to BookListActivity.
        assertEquals("/shelf/editor", more.getStringExtra("bookListUrl"));
        assertEquals("主编力荐", more.getStringExtra("title"));
    }

    @Test
    public void limitedFreePageCountsDown() {
        HomeActivity home = startHome(1);
        LimitFreeFragment free = page(home, LimitFreeFragment.class);
        RecyclerView list = (RecyclerView) free.getView().findViewById(R.id.recyclerView_home);
        // The limited-free page holds only the limited-free and free-new shelves with their title
        // rows.
        assertEquals("7 3 0 1", adapters(list));
        assertFalse(withText(list, "限时免费").isEmpty());
        assertFalse(withText(list, "免费新作").isEmpty());
        TextView days = (TextView) list.findViewById(R.id.extra_day);
        TextView seconds = (TextView) list.findViewById(R.id.extra_second);
        assertEquals(View.VISIBLE, list.findViewById(R.id.extra_time).getVisibility());
        // Accepts 4 days left with or without a leading zero.
        assertTrue(days.getText().toString(), days.getText().toString().matches("0?4"));
        String before = seconds.getText().toString();
        settle(1000);
        // One second later the seconds text has changed, so the countdown is ticking.
        assertFalse(before.equals(seconds.getText().toString()));

        clickText(list, "雾港疑案");
        assertEquals(3, started(BookDetailActivity.class).getIntExtra("bookId", 0));
    }
}
