/*
 * Click listener bound to one row of the history list that forwards the row position and the
 * book's id to the adapter's delete callback.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.bookhistory.BookHistoryAdapter;
import com.solviro.reader.model.domain.Book;

public class BookHistoryDeleteListener implements View.OnClickListener {
    final BookHistoryAdapter adapter;
    /**
     * Captured when the listener is built, so it is the row index at bind time.
     */
    final int position;
    final Book book;




    public BookHistoryDeleteListener(BookHistoryAdapter adapter, int position, Book book){
        this.adapter = adapter;
        this.position = position;
        this.book = book;
    }

    @Override
    public void onClick(View v) {
        // With no callback registered the tap is ignored.
        if (BookHistoryAdapter.getDeleteListener(adapter) != null){
            BookHistoryAdapter.getDeleteListener(adapter).clickDelete(position, book.getBookId());
        }
    }
}
