package unnamed;

import android.view.View;

import com.solviro.reader.activity.read.LayoutFactory;
import com.solviro.reader.util.Book;

/**
 * 书籍item的点击事件
 */
public class BookItemOpenListener implements LayoutFactory.OnBookClickListener{
    final LayoutFactory.LibraryHolder outer;

    public BookItemOpenListener(LayoutFactory.LibraryHolder d) {
                this.outer = d;
            }

    @Override
    public void onBookClick(View view, Book book) {
        // Opens by book id through outer.this$0's open-book holder. The view argument is not
        // consulted.
        LayoutFactory.getOpenBookHolder(outer.this$0).openBook(book.bookId);
    }
}
