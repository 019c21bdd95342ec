/*
 * Tests the reading history screen with data written straight into the local stores, reproducing
 * what the reader saves when a page is shown. read stores a bookmark and a history row for a book
 * and then sleeps briefly, so that successive calls are ordered in time. The test checks that the
 * list shows books most recently read first, opens the reader at a book's bookmark, deletes one
 * row, and clears all rows after confirming a dialog.
 */
package com.solviro.reader.activity.bookhistory;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookHistoryService;
import com.solviro.reader.model.service.BookmarkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static com.solviro.reader.ServerRunner.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ServerRunner.class)
public class HistoryJobsTest {

    /** What the reader's bookmark task stores for a page shown: the bookmark, then the history row. */
    private static void read(int bookId, String name, int chapterId) throws InterruptedException {
        Book book = new Book();
        book.setBookId(bookId);
        book.setBookName(name);
        book.setAuthorName("作者" + bookId);
        BookmarkService.updateBookmark(bookId, chapterId, 0);
        BookHistoryService.addOrUpdateHistory(book);
        // The short pause gives each call a later time than the one before, so the order of the
        // list below follows the order of calls.
        Thread.sleep(5);
    }

    private static List<String> shown(ListView list) {
        // A fixed 480 by 800 layout makes the list create its child views. Only rows that fit in
        // that area are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.book_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void listOpenAtBookmarkDeleteOneClearAll() throws Exception {
        read(1, "青云剑歌", 102);
        read(2, "长街灯火", 202);
        read(3, "雾港疑案", 301);
        // Book 3 keeps its history row but loses its bookmark, so opening it from the list starts
        // at chapter 0.
        BookmarkService.delBookmark(3);
        // Reading a book again moves its row to the top instead of adding another.
        read(1, "青云剑歌", 103);
        BookHistoryActivity activity = Robolectric.buildActivity(BookHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookHistoryActivity.class)).setup().get();
        settle(0);
        ListView list = (ListView) activity.findViewById(R.id.list_history);
        List<String> expected = new ArrayList<String>();
        expected.add("青云剑歌");
        expected.add("雾港疑案");
        expected.add("长街灯火");
        assertEquals(expected, shown(list));

        // A row opens the reader at its bookmark; a book without one opens at chapter 0.
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(2, read.getIntExtra("bookId", 0));
        assertEquals(202, read.getIntExtra("chapterId", -1));
        assertEquals("长街灯火", read.getStringExtra("bookName"));
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("chapterId", -1));

        // The delete button on a row removes the book from the list and from the stored history,
        // leaving 2 rows.
        list.getChildAt(2).findViewById(R.id.layout_delete).performClick();
        expected.remove("长街灯火");
        assertEquals(expected, shown(list));
        assertEquals(2, BookHistoryService.listBookHistory().size());

        activity.findViewById(R.id.img_clean).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog clears all history, and the empty view then shows in place of the
        // list.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(0);
        assertEquals(0, shown(list).size());
        assertEquals(0, BookHistoryService.listBookHistory().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
    }
}
