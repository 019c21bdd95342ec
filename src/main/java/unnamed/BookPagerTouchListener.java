/*
 * Sends a single tap on a BookViewPager to the creator's click listener as a click on the Book
 * under the current page.
 */
package unnamed;

import com.solviro.reader.activity.home.views.ShelfViewCreator;
import com.solviro.reader.util.Book;
import com.solviro.reader.view.BookViewPager;
import com.solviro.reader.view.DisViewpager;

import java.util.List;

public class BookPagerTouchListener implements DisViewpager.OnSingleTouchListener {
    final List books;
    final BookViewPager pager;
    final ShelfViewCreator creator;

    public BookPagerTouchListener(ShelfViewCreator creator, BookViewPager pager, List books) {
        this.creator = creator;
        this.pager = pager;
        this.books = books;
    }

    @Override
    public void onSingleTouch() {
        // A null or empty list ends the tap here, which also keeps the modulo below from dividing
        // by zero.
        if (books != null && !books.isEmpty()) {
            // The position is wrapped by the list size: position 5 over 4 books gives index 1.
            int i = this.pager.getCurrentItemPositon() % books.size();
            if (i < books.size()) {
                Book book = (Book) books.get(i);
                if (this.creator.clickListener != null && book != null) {
                    this.creator.clickListener.onBookViewItemClick(book);
                }
            }
        }
    }
}
