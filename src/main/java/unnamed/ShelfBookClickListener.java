package unnamed;

import android.view.View;

import com.solviro.reader.activity.home.adapter.BookRecyclerAdapter;
import com.solviro.reader.activity.home.adapter.ShelfArrayAdpter;
import com.solviro.reader.util.Book;

/**
 * Opens the tapped book by its id. No other book field is used.
 */
public class ShelfBookClickListener implements BookRecyclerAdapter.OnBookClickListener {
    final ShelfArrayAdpter adapter;

    public ShelfBookClickListener(ShelfArrayAdpter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view, Book book) {
        ShelfArrayAdpter.getFragment(adapter).openBook(book.bookId);
    }
}
