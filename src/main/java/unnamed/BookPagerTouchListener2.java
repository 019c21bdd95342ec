package unnamed;

import com.solviro.reader.activity.read.LayoutFactory;
import com.solviro.reader.util.Book;
import com.solviro.reader.view.BookViewPager;
import com.solviro.reader.view.DisViewpager;

import java.util.List;

/**
 * 轮播图条目点击
 */
public class BookPagerTouchListener2 implements DisViewpager.OnSingleTouchListener {
    final LayoutFactory.ShelfAdapter outer;
    final List books;
    final BookViewPager pager;

    public BookPagerTouchListener2(LayoutFactory.ShelfAdapter d, List values, BookViewPager viewpagerItem) {
                this.outer = d;
                this.books = values;
                this.pager = viewpagerItem;
            }

    @Override
    public void onSingleTouch() {
        // The pager position wraps by the list size, e.g. position 7 with 5 books opens index 2.
        // An empty list opens nothing.
        if (books.isEmpty()) {
            return;
        }
        Book currBook = (Book) books.get(pager.getCurrentItemPositon() % books.size());
        LayoutFactory.getOpenBookHolder(outer.getOuter()).openBook(currBook.bookId);
    }
}
