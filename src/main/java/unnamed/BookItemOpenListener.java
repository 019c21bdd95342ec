package unnamed;

import android.view.View;

import com.solviro.reader.activity.read.LayoutFactory;
import com.solviro.reader.util.Book;

/**
 * 书籍item的点击事件
 */
public class BookItemOpenListener implements LayoutFactory.BookClickListener{
    final LayoutFactory.ShelfAdapter outer;

    public BookItemOpenListener(LayoutFactory.ShelfAdapter d) {
                this.outer = d;
            }

    @Override
    public void onBookClick(View view, Book book) {
        // Opens by book id through outer.getOuter()'s open-book holder. The view argument is not
        // consulted.
        LayoutFactory.getOpenBookHolder(outer.getOuter()).openBook(book.bookId);
    }
}
