/*
 * Tests the book library's filter drawer: each confirmed set of radio buttons must rewrite the
 * query the fragment reports and reload the list with the matching seeded books. open builds the
 * activity, settles twice and only then caches the list view, so open must run before url or
 * filter. filter clicks the filter icon, then each given button in order, then OK. url reads the
 * current query back from the fragment.
 */
package com.solviro.reader.activity.bookLibrary;

import android.app.Application;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.solviro.reader.ServerRunner.settle;
import static com.solviro.reader.activity.booklist.BookListJobsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Library with filters. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "h3000dp")
public class LibraryJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BookLibraryActivity library;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // The counts below (27 books, pages of 20) assume the seeded catalogue.
        ServerRunner.backend().reset();
    }

    private void open(Intent intent) {
        library = Robolectric.buildActivity(BookLibraryActivity.class, intent).setup().get();
        settle(0);
        settle(0);
        list = (ListView) library.findViewById(R.id.list_view);
    }

    private String url() {
        // The fragment is found by its simple class name as tag. If it were added under another
        // tag, the lookup would be null and the cast call would fail.
        return ((BookLibraryFragment) library.getSupportFragmentManager()
                .findFragmentByTag(BookLibraryFragment.class.getSimpleName())).getUrl();
    }

    /** Opens the drawer, checks the buttons and confirms. */
    private void filter(int... buttons) {
        library.findViewById(R.id.img_filter).performClick();
        settle(0);
        // Radio groups keep their earlier choices between calls, so a later filter must reset an
        // earlier one explicitly, as the *_all buttons below do.
        for (int id : buttons) {
            library.findViewById(id).performClick();
        }
        library.findViewById(R.id.btn_ok).performClick();
        settle(0);
        settle(0);
    }

    @Test
    public void drawerFiltersChangeTheQueryAndTheList() {
        open(new Intent(app, BookLibraryActivity.class));
        assertTrue(url().startsWith("/all?sort=0&publication=&words=-1&updateDay=-1&free=&finish="));
        // 27 books, 20 a page.
        assertEquals(20, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertFalse(ServerRunner.texts(list.getRootView()).contains("网络不给力"));
        // A tap on the footer loads the next page: the other 7 books, not page one again.
        ListAdapter rows = list.getAdapter();
        // The last adapter position is the footer. A click on it loads page two, taking the count
        // from 20 to 27.
        rows.getView(rows.getCount() - 1, null, list).performClick();
        settle(0);
        settle(0);
        assertEquals(27, list.getAdapter().getCount() - list.getFooterViewsCount());

        filter(R.id.rbtn_finish_1, R.id.rbtn_sort_5);
        // The URL is the failure message, so a mismatch shows the actual query. The button id's
        // digit is not the query value: rbtn_sort_5 gives sort=10.
        assertTrue(url(), url().contains("sort=10&") && url().contains("finish=true&"));
        assertEquals("[星海拾遗]", shown(list).toString());

        filter(R.id.rbtn_sort_all, R.id.rbtn_finish_2, R.id.rbtn_order_1);
        assertTrue(url(), url().contains("sort=0&") && url().contains("finish=false&") && url().endsWith("order=1"));
        assertEquals("[青云剑歌, 大明驿丞, 山海食肆]", shown(list).toString());
        assertEquals("钻石", ((RadioButton) library.findViewById(R.id.rbtn_order_4)).getText().toString());
        filter(R.id.rbtn_finish_all, R.id.rbtn_order_4);
        assertTrue(url(), url().endsWith("order=4"));
        assertEquals("[雾港疑案, 青云剑歌, 大明驿丞]", shown(list).subList(0, 3).toString());

        filter(R.id.rbtn_words_4);
        assertTrue(url().contains("words=4&"));
        // Only books within words=4 are listed, and the seeded data has none, so the list is empty
        // apart from its footer.
        assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());

        // Paid books updated in the last three days; then only those with a red packet.
        filter(R.id.rbtn_words_all, R.id.rbtn_finish_all, R.id.rbtn_free_2, R.id.rbtn_update_1);
        assertTrue(url(), url().contains("updateDay=3&free=false&finish=&"));
        assertEquals("[青云剑歌, 大明驿丞]", shown(list).toString());
        filter(R.id.rbtn_packet_1, R.id.rbtn_publish_2);
        assertTrue(url(), url().contains("publication=false&") && url().contains("hasHongBao=true&"));
        assertEquals("[青云剑歌]", shown(list).toString());
    }

    @Test
    public void openedForFinishedBooksItListsOnlyThose() {
        // As the "完本佳作" shelf and the finished-books buttons open it.
        open(new Intent(app, BookLibraryActivity.class).putExtra("finish", "true"));
        // The "finish" extra pre-checks the finished button and sets finish=true in the very first
        // query, before any drawer use.
        assertTrue(((RadioButton) library.findViewById(R.id.rbtn_finish_1)).isChecked());
        assertTrue(url(), url().contains("finish=true&"));
        assertFalse(shown(list).contains("青云剑歌"));
        assertTrue(shown(list).contains("长街灯火"));
    }
}
