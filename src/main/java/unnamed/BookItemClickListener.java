package unnamed;

import android.view.View;

import com.solviro.reader.activity.read.LayoutFactory;
import com.solviro.reader.util.Book;

/**
 * book item的点击事件
 */
public class BookItemClickListener implements LayoutFactory.BookClickListener {
    final LayoutFactory.ShelfAdapter outer;

    public BookItemClickListener(LayoutFactory.ShelfAdapter d) {
        this.outer = d;
    }


    @Override
    public void onBookClick(View view, Book book) {
        // Only the book id goes to the open-book holder of outer.getOuter(); the clicked view plays no
        // part.
        LayoutFactory.getOpenBookHolder(outer.getOuter()).openBook(book.bookId);
    }
}
