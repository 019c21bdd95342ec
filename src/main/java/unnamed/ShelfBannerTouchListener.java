package unnamed;

import com.solviro.reader.activity.home.adapter.ShelfArrayAdpter;
import com.solviro.reader.util.Book;
import com.solviro.reader.view.BookViewPager;
import com.solviro.reader.view.DisViewpager;

import java.util.List;

/**
 * Opens the book shown in the banner that was tapped.
 */
public class ShelfBannerTouchListener implements DisViewpager.OnSingleTouchListener {
    final ShelfArrayAdpter adapter;
    final List books;
    final BookViewPager pager;

    public ShelfBannerTouchListener(ShelfArrayAdpter adapter, List books, BookViewPager pager) {
        this.adapter = adapter;
        this.books = books;
        this.pager = pager;
    }

    @Override
    public void onSingleTouch() {
        // The pager position keeps growing, so the modulo wraps it onto the list. Position 7 with
        // 3 books gives index 1. An empty list opens nothing.
        if (books.isEmpty()) {
            return;
        }
        int index = pager.getCurrentItemPositon() % books.size();
        Book book = (Book) books.get(index);
        ShelfArrayAdpter.getFragment(adapter).openBook(book.bookId);
    }
}
