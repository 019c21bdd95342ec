/*
 * Runs BookListActivity and BookMoreActivity against the ServerRunner backend, which each test
 * resets first. Each test builds a screen from an intent shaped like the one its calling screen
 * sends and then lets pending work settle. It reads rows through shown and taps a row through
 * detailOpenedFromRow, which asserts that book detail opened and returns its bookId. Paging is
 * checked by footer count: one footer while more pages remain, and none after the last page.
 */
package com.solviro.reader.activity.booklist;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.widget.ErrorView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.solviro.reader.ServerRunner.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Book lists: BookListActivity (whole shelf or 20 a page) and BookMoreActivity. */
@RunWith(ServerRunner.class)
public class BookListJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Starts every test from the backend's reset data, so fixed counts such as 6 shelf books
        // or 21 category books hold.
        ServerRunner.backend().reset();
    }

    /** The book names of the rows on screen. */
    public static List<String> shown(ListView list) {
        List<String> names = new ArrayList<String>();
        // Only laid-out child views are visited, not the whole adapter, and a child without
        // R.id.book_name, such as the paging footer, adds no name.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.book_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    private <T extends Activity> ListView open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // settle(0) runs twice before the list is read; the row assertions depend on the loaded
        // books already being bound.
        settle(0);
        settle(0);
        return (ListView) activity.findViewById(R.id.list_view);
    }

    private int detailOpenedFromRow(ListView list, int row) {
        // The position passed is the adapter position: the first visible position plus the child
        // index, so child 1 with nothing scrolled away is position 1.
        list.performItemClick(list.getChildAt(row), list.getFirstVisiblePosition() + row, 0);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Yields 0 if the started intent carries no bookId.
        return detail.getIntExtra("bookId", 0);
    }

    @Test
    public void shelfListShowsItsBooksAndOpensOne() {
        // As a shelf's "more" opens it.
        Intent intent = new Intent(app, BookListActivity.class).putExtra("bookListUrl", "/shelf/editor")
                .putExtra("title", "主编力荐").putExtra("showTop", true);
        ListView list = open(BookListActivity.class, intent);
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("青云剑歌", shown(list).get(0));
        assertEquals("长街灯火", shown(list).get(1));
        List<String> states = new ArrayList<String>();
        for (int i = 0; i < 4; i++) {
            // getView with a null convertView builds a fresh row for each of positions 0 to 3,
            // whether or not it is laid out.
            states.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.finished)).getText().toString());
        }
        assertEquals("[连载中, 已完结, 已完结, 已完结]", states.toString());
        assertEquals(2, detailOpenedFromRow(list, 1));
    }

    @Test
    public void categoryListLoadsTwentyAPage() {
        // As a category of the search screen opens it: 21 books.
        Intent intent = new Intent(app, BookListActivity.class).putExtra("bookListUrl", "/sort/24").putExtra("title", "灵异");
        ListView list = open(BookListActivity.class, intent);
        // A ListView's adapter count includes footers, so 21 reported minus 1 footer leaves the 20
        // books of the first page.
        assertEquals(20, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals(1, list.getFooterViewsCount());
        // Scrolling to the footer asks for the next page; the last page ends the paging.
        list.setSelection(19);
        // Selecting position 19 brings the end of page one into view; these waits let the
        // next-page request finish before the counts are checked.
        settle(100);
        settle(0);
        // Page two holds only the 21st book, so the footer is removed and the count no longer
        // includes it.
        assertEquals(0, list.getFooterViewsCount());
        assertEquals(21, list.getAdapter().getCount());
        assertTrue(shown(list).contains("山城夜话·归舟"));
        // The last laid-out child is now the 21st book, whose detail opens with bookId 27.
        assertEquals(27, detailOpenedFromRow(list, list.getChildCount() - 1));

        // A tap on the footer asks for the next page as well.
        list = open(BookListActivity.class, intent);
        // A new screen is needed because the first one already reached the last page and lost its
        // footer.
        ListAdapter rows = list.getAdapter();
        // The last adapter position is the footer; clicking a freshly built footer view starts the
        // same next-page load.
        rows.getView(rows.getCount() - 1, null, list).performClick();
        settle(0);
        settle(0);
        assertEquals(0, list.getFooterViewsCount());
        assertEquals(21, list.getAdapter().getCount());
    }

    @Test
    public void moreListShowsTheBooksOfItsShelves() {
        // As "more" of a limited-free shelf opens it.
        Intent intent = new Intent(app, BookMoreActivity.class).putExtra("bookListUrl", "/recommend/shelfs?shelfs=limitfree")
                .putExtra("title", "限时免费").putExtra("showTop", true);
        ListView list = open(BookMoreActivity.class, intent);
        // Both books of the limited-free shelf are shown in this order.
        assertEquals("[雾港疑案, 山城夜话·归舟]", shown(list).toString());
        assertEquals(3, detailOpenedFromRow(list, 0));

        // An unknown shelf shows the error view.
        intent.putExtra("bookListUrl", "/recommend/shelfs?shelfs=nothing");
        list = open(BookMoreActivity.class, intent);
        // The error view is taken to be the last child of the list's parent.
        ViewGroup content = (ViewGroup) list.getParent();
        View error = content.getChildAt(content.getChildCount() - 1);
        assertTrue(error instanceof ErrorView);
        assertEquals(View.VISIBLE, error.getVisibility());
        // Passes when the adapter is either absent or empty.
        assertFalse(list.getAdapter() != null && list.getAdapter().getCount() > 0);
    }
}
