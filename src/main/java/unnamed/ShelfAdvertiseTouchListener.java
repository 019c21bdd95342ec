package unnamed;

import com.solviro.reader.activity.home.adapter.ShelfArrayAdpter;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.AdvertiseViewPager;
import com.solviro.reader.view.DisViewpager;

import java.util.List;

public class ShelfAdvertiseTouchListener implements DisViewpager.OnSingleTouchListener {
    final ShelfArrayAdpter adapter;
    final List books;
    final AdvertiseViewPager pager;

    public ShelfAdvertiseTouchListener(ShelfArrayAdpter adapter, List books, AdvertiseViewPager pager) {
        this.adapter = adapter;
        this.books = books;
        this.pager = pager;
    }

    @Override
    public void onSingleTouch() {
        // Pager positions keep growing past the end of the list, and the modulo folds them back,
        // so position 10 over 4 books picks index 2.
        int index = pager.getCurrentItemPositon() % books.size();
        Book book = (Book) books.get(index);
        String bookUrl = book.url;

        // A positive bookId wins over any url. Otherwise a url ending in "apk" is downloaded, and
        // any other url that StringUtil.strNotNull accepts opens in the web view with the book's
        // name.
        if(book.bookId > 0) {
            ShelfArrayAdpter.getFragment(adapter).openBook(book.bookId);
        } else {
            if (StringUtil.strNotNull(bookUrl)) {
                if (book.url.endsWith("apk")) {
                    ShelfArrayAdpter.getFragment(adapter).downLoadApk(bookUrl);
                } else {
                    ShelfArrayAdpter.getFragment(adapter).showWeb(bookUrl, book.bookName);
                }
            }
        }
    }
}
