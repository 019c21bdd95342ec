/*
 * Drives the search and category screen against the test backend that ServerRunner serves, and
 * resets that backend before each test. Each test builds SortActivity, settles, acts on its views,
 * then checks either what the views show or which screen was started. The helper next takes one
 * launch at a time from the started-activity queue, so its calls must follow the clicks in the
 * order those clicks launched screens. The first test walks through a category, a tag search, an
 * exact-title suggestion and the clear button; the second test checks the message shown for a
 * search with no hits.
 */
package com.solviro.reader.activity.home.sort;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.booklist.BookListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.solviro.reader.ServerRunner.settle;
import static com.solviro.reader.activity.booklist.BookListJobsTest.shown;
import static com.solviro.reader.activity.home.BookStore.StoreJobsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Search and categories (SortActivity). */
@RunWith(ServerRunner.class)
@Config(qualifiers = "h3000dp")
public class SortJobsTest {

    /**
     * Shared application, used to build the launching intents and, through its shadow, to read the
     * queue of started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The backend is reset before every test so that the book ids, the category count and the
        // read order asserted below come from the same seeded data each time.
        ServerRunner.backend().reset();
    }

    /**
     * Consumes one queued launch, so two calls check two successive launches. It fails with a null
     * pointer if nothing was started and with an assertion error if a different screen was
     * started.
     */
    private Intent next(Class<?> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void categoriesAndSearchOpenTheirLists() {
        SortActivity sort = Robolectric.buildActivity(SortActivity.class, new Intent(app, SortActivity.class)).setup().get();
        settle(0);
        ListView categories = (ListView) sort.findViewById(R.id.list_view_sort);
        assertEquals(7, categories.getAdapter().getCount());
        assertFalse(withText(categories, "灵异").isEmpty());
        // Clicking position 2 yields the list URL "/sort/1", so a row's position and the id in its
        // URL differ.
        categories.performItemClick(categories.getChildAt(2), 2, 2);
        Intent list = next(BookListActivity.class);
        assertEquals("/sort/1", list.getStringExtra("bookListUrl"));
        assertEquals("悬疑", list.getStringExtra("title"));

        EditText query = (EditText) sort.findViewById(R.id.edit_text);
        // A tag two books share finds both, the most read first.
        query.setText("成长");
        settle(200);
        ListView results = (ListView) sort.findViewById(R.id.list_view);
        assertEquals(View.VISIBLE, results.getVisibility());
        // The two books sharing the tag come back in read order, and the second one, at position
        // 1, is the book with id 5.
        assertEquals("[青云剑歌, 大明驿丞]", shown(results).toString());
        assertEquals(View.VISIBLE, sort.findViewById(R.id.button).getVisibility());
        results.performItemClick(results.getChildAt(1), 1, 1);
        assertEquals(5, next(BookDetailActivity.class).getIntExtra("bookId", 0));

        // An exact title also comes back as a suggestion that opens the book.
        query.setText("青云剑歌");
        settle(200);
        ViewGroup suggestions = (ViewGroup) sort.findViewById(R.id.flowLayout_search_like);
        // An exact title gives exactly one suggestion, and that suggestion opens book 1, which is
        // the first result of the tag search above.
        assertEquals(1, suggestions.getChildCount());
        suggestions.getChildAt(0).performClick();
        assertEquals(1, next(BookDetailActivity.class).getIntExtra("bookId", 0));

        // The clear button brings the categories back.
        sort.findViewById(R.id.button).performClick();
        settle(0);
        // Clearing empties the query and brings the categories back, while the results are hidden
        // as INVISIBLE rather than GONE.
        assertEquals("", query.getText().toString());
        assertEquals(View.VISIBLE, categories.getVisibility());
        assertEquals(View.INVISIBLE, results.getVisibility());
    }

    @Test
    public void aSearchWithoutHitsSaysSo() {
        SortActivity sort = Robolectric.buildActivity(SortActivity.class, new Intent(app, SortActivity.class)).setup().get();
        settle(0);
        ((EditText) sort.findViewById(R.id.edit_text)).setText("青云");
        settle(200);
        ((EditText) sort.findViewById(R.id.edit_text)).setText("无此书名");
        settle(200);
        TextView empty = (TextView) sort.findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(app.getString(R.string.no_book_found), empty.getText().toString());
        // The result adapter is emptied as well, not just covered by the message.
        assertEquals(0, ((ListView) sort.findViewById(R.id.list_view)).getAdapter().getCount());
    }
}
