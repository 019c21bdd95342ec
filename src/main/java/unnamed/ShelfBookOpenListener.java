package unnamed;

import android.view.View;

import com.solviro.reader.activity.home.adapter.BookRecyclerAdapter;
import com.solviro.reader.activity.home.adapter.ShelfArrayAdpter;
import com.solviro.reader.util.Book;

/**
 * Opens the tapped book by its id. It behaves the same as ShelfBookClickListener.
 */
public class ShelfBookOpenListener implements BookRecyclerAdapter.OnBookClickListener {
    final ShelfArrayAdpter adapter;

    public ShelfBookOpenListener(ShelfArrayAdpter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view, Book book) {
        ShelfArrayAdpter.getFragment(adapter).openBook(book.bookId);
    }
}
