/*
 * Drives the book store's rank page, reached by starting home with storeIndex 2 and fetched with
 * StoreJobsTest.page after a backend reset. It checks the shelf list and, for each shelf, its
 * title and book grid, plus the book detail and book list intents from a cell and from the footer.
 * It also checks that with no network only a book opened earlier can be opened again. The h3000dp
 * qualifier gives a screen tall enough for the grid's rows and footer to be laid out as children.
 */
package com.solviro.reader.activity.home.rank;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.booklist.BookListActivity;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.model.domain.Book;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.solviro.reader.ServerRunner.settle;
import static com.solviro.reader.activity.home.BookStore.StoreJobsTest.page;
import static com.solviro.reader.activity.home.HomeJobsTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Rank tab: the shelves of /paihang/template, their books and lists. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "h3000dp")
public class RankJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ServerRunner.backend().reset();
    }

    private static String firstBook(RecyclerView grid) {
        return ((TextView) grid.getChildAt(0).findViewById(R.id.textView_rank_list_book_name)).getText().toString();
    }

    /**
     * settle(200) lets the click's work finish. The result is null when nothing was started.
     */
    private Intent next() {
        settle(200);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void rankShelvesShowTheirBooksAndLists() {
        HomeActivity home = startHome(2);
        RankFragment rank = page(home, RankFragment.class);
        TextView title = (TextView) rank.getView().findViewById(R.id.textView_rank_title);
        ListView shelves = (ListView) rank.getView().findViewById(R.id.listView_rank_list_sort);
        RecyclerView grid = (RecyclerView) rank.getView().findViewById(R.id.recyclerView_rank_list_all);
        assertEquals(4, shelves.getAdapter().getCount());
        assertEquals("推荐榜", title.getText().toString());
        assertEquals("青云剑歌", firstBook(grid));

        // Clicking position 1 selects the second shelf; the title and grid switch to its books.
        shelves.performItemClick(shelves.getChildAt(1), 1, 1);
        settle(0);
        assertEquals("钻石榜", title.getText().toString());
        assertEquals("雾港疑案", firstBook(grid));

        grid.getChildAt(0).performClick();
        Intent detail = next();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The book extra is the clicked book, the first one of this shelf.
        assertEquals(3, ((Book) detail.getSerializableExtra("book")).getBookId());

        grid.findViewById(R.id.layout_rank_list_footer).performClick();
        Intent list = next();
        assertEquals(BookListActivity.class.getName(), list.getComponent().getClassName());
        // The footer passes the shelf's list URL and its title to the list screen.
        assertEquals("/shelf/rank_zuanshi", list.getStringExtra("bookListUrl"));
        assertEquals("钻石榜", list.getStringExtra("title"));
    }

    @Test
    public void offlineOnlyBooksOpenedBeforeOpen() {
        HomeActivity home = startHome(2);
        RecyclerView grid = (RecyclerView) page(home, RankFragment.class).getView().findViewById(R.id.recyclerView_rank_list_all);
        grid.getChildAt(0).performClick();
        assertNotNull(next());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app behave as offline.
        shadowOf(cm).setActiveNetworkInfo((NetworkInfo) null);
        grid.getChildAt(1).performClick();
        assertNull(next());
        assertEquals(app.getString(R.string.network_fail), ShadowToast.getTextOfLatestToast());
        grid.getChildAt(0).performClick();
        // Book 1 was opened in the first step, so it opens again offline.
        assertEquals(1, ((Book) next().getSerializableExtra("book")).getBookId());
    }
}
