/*
 * Tests BookService and BookmarkService against the app database, and ConfigService against the
 * "config" preferences, each test starting from a fresh application. bookJson builds a
 * server-style book record, and addToShelf turns it into a Book with a shelf position before
 * storing it. The shelf tests read back through BookService's lists and id strings, the bookmark
 * tests through BookmarkService.
 */
package com.solviro.reader.model.service;

import android.content.Context;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumFollowStatus;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Bookmark;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The shelf, bookmarks and settings kept through the app's own database and "config" preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfServicesTest {


    private static JSONObject bookJson(int bookId, int lastChapterId) throws Exception {
        // updateTime is offset by the book id, so book 9 gives 1500000000009, which the first test
        // checks.
        return new JSONObject().put("bookId", bookId).put("name", "Book " + bookId).put("author", "Author")
                .put("authorId", 7).put("lastChapterId", lastChapterId).put("lastChapterName", "Chapter " + lastChapterId)
                .put("updateTime", 1500000000000L + bookId).put("finished", 1);
    }

    private static void addToShelf(int bookId, long position) throws Exception {
        // The Book is built from the JSON and given its position before addOrUpdateBook stores it.
        Book book = BookService.getBook(bookJson(bookId, 1));
        book.setPositionInShelf(position);
        BookService.addOrUpdateBook(book);
    }

    @Test
    public void shelfKeepsBooksInPositionOrderAndForgetsDeletedOnes() throws Exception {
        addToShelf(9, 100);
        addToShelf(5, 300);
        addToShelf(7, 200);

        Book stored = BookService.getBook(9);
        assertEquals("Book 9", stored.getBookName());
        assertEquals("Author", stored.getAuthorName());
        assertEquals(1500000000009L, stored.getUpdateTime());
        assertEquals(1, stored.getFinished());
        // The id string is in ascending id order, while the list runs from largest position down:
        // 300, 200, 100 gives 5, 7, 9.
        assertEquals("5,7,9", BookService.getBookShelfIdsStr());
        assertOrder(BookService.listBookShelfOrderByPosition(), 5, 7, 9);

        // Dragging book 9 to the top gives it the largest position.
        BookService.updateBookPositionInSheld(9, 400);
        assertOrder(BookService.listBookShelfOrderByPosition(), 9, 5, 7);

        // Adding a book that is already on the shelf updates it instead of adding a second row.
        Book again = BookService.getBook(bookJson(5, 2));
        again.setPositionInShelf(50);
        BookService.addOrUpdateBook(again);
        assertOrder(BookService.listBookShelfOrderByPosition(), 9, 7, 5);
        assertEquals(2, BookService.getBook(5).getLastChapterId());

        // After deleting 7 the id string is 5,9 even though 9 sits above 5 on the shelf, because
        // it follows id order, not position.
        BookService.delBook(7);
        assertNull(BookService.getBook(7));
        assertEquals("5,9", BookService.getBookShelfIdsStr());
    }

    private static void assertOrder(List<Book> books, int... ids) {
        assertEquals(ids.length, books.size());
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], books.get(i).getBookId());
        }
    }

    @Test
    public void shelfCheckCountsUpdatesOnlyForFollowedBooks() throws Exception {
        addToShelf(1, 10);
        addToShelf(2, 20);
        // Book 2 is set to READED, so the updates below must not count for it.
        BookService.updateBookNotify(2, EnumFollowStatus.READED);

        // Book 1's lastChapterId goes from 1 to 5, which counts as one update; the repeat with 5
        // leaves notifyNum at 1.
        BookService.updateBookToShelf(bookJson(1, 5));
        BookService.updateBookToShelf(bookJson(2, 5));
        // The same last chapter again is no new update.
        BookService.updateBookToShelf(bookJson(1, 5));

        assertEquals(1, BookService.getBook(1).getNotifyNum());
        assertEquals(5, BookService.getBook(1).getLastChapterId());
        assertEquals(0, BookService.getBook(2).getNotifyNum());
        // A shelf update keeps the position given when the book was added.
        assertEquals(10, BookService.getBook(1).getPositionInShelf());

        BookService.clearBookNotifyNum(1);
        assertEquals(0, BookService.getBook(1).getNotifyNum());

        // A book from the server shelf comes without a position.
        BookService.addBookToShelf(bookJson(3, 1));
        // addBookToShelf stores position 0; the cast picks the JSONObject overload of getBook,
        // which gives null for null.
        assertEquals(0, BookService.getBook(3).getPositionInShelf());
        assertNull(BookService.getBook((JSONObject) null));
    }

    @Test
    public void bookmarkIsOnePerBookAndLogoutMayKeepIt() throws Exception {
        assertNull(BookmarkService.getBookmark(4));
        // The second update replaces the first for book 4, leaving one bookmark at chapter 41,
        // position 0.
        BookmarkService.updateBookmark(4, 40, 120);
        BookmarkService.updateBookmark(4, 41, 0);
        Bookmark bookmark = BookmarkService.getBookmark(4);
        assertEquals(41, bookmark.getChapterId());
        assertEquals(0, bookmark.getPosition());
        assertEquals(1, BookmarkService.listBookmark().size());

        addToShelf(4, 1);
        // delBookAll(true) empties the shelf but keeps bookmarks; delBookAll(false) removes them
        // too.
        BookService.delBookAll(true);
        assertNull(BookService.getBook(4));
        assertNotNull(BookmarkService.getBookmark(4));

        BookService.delBookAll(false);
        assertNull(BookmarkService.getBookmark(4));
    }

    @Test
    public void hookedBookmarkResumesTheLastChapterRead() throws Exception {
        BookmarkService.updateHookedBookmark(3, 30, 5, 50);
        // The two saves are at least 2 ms apart, and lastHookedBookmark(3) must give the later
        // one, chapter 31.
        Thread.sleep(2);
        BookmarkService.updateHookedBookmark(3, 31, 2, 20);
        assertEquals(31, BookmarkService.lastHookedBookmark(3).getChapterId());
        // Looked up by chapter id, chapter 30 still holds progress 50 after chapter 31 is saved.
        assertEquals(50, BookmarkService.getHookedBookmark(30).getProgress());
        assertNull(BookmarkService.lastHookedBookmark(99));
    }

    @Test
    public void settingsLiveInTheConfigPreferences() {
        // Missing keys give "" for strings, or else the default passed in.
        assertEquals("", ConfigService.getStringValue("userName"));
        assertEquals(5, ConfigService.getIntValue("config_tts_speed", 5));
        assertTrue(ConfigService.getBooleanValue("config_read_fullscreen", true));

        ConfigService.saveValue("userName", "reader");
        ConfigService.saveValue("userId", 42);
        ConfigService.saveValue("visiterLogin", true);
        ConfigService.saveValue("config_shelf_check_time", 1500000000000L);

        Context context = ReaderApplication.getContext();
        // Read through plain SharedPreferences to show ConfigService writes to the file named
        // config.
        assertEquals("reader", context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("userName", null));
        assertEquals(42, ConfigService.getIntValue("userId"));
        assertTrue(ConfigService.getBooleanValue("visiterLogin"));
        assertEquals(1500000000000L, ConfigService.getLongValue("config_shelf_check_time"));

        // remove takes several keys at once; each then reads as its empty default: "", 0, false.
        ConfigService.remove("userName", "userId", "visiterLogin");
        assertEquals("", ConfigService.getStringValue("userName"));
        assertEquals(0, ConfigService.getIntValue("userId"));
        assertFalse(ConfigService.getBooleanValue("visiterLogin"));
    }
}
