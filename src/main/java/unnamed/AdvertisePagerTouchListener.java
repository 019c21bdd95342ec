/*
 * Turns a single tap on an AdvertiseViewPager into one of three actions on the creator's click
 * listener, chosen from the Book under the current page: open the book, download an APK, or open a
 * web page.
 */
package unnamed;

import com.solviro.reader.activity.home.views.ShelfViewCreator;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.AdvertiseViewPager;
import com.solviro.reader.view.DisViewpager;

import java.util.List;

/**根据书籍页ID跳转*/
public class AdvertisePagerTouchListener implements DisViewpager.OnSingleTouchListener {
    final AdvertiseViewPager pager;
    final List books;
    final ShelfViewCreator creator;

    public AdvertisePagerTouchListener(ShelfViewCreator creator, List books, AdvertiseViewPager pager) {
        this.creator = creator;
        this.books = books;
        this.pager = pager;
    }

    @Override
    public void onSingleTouch() {
        // The pager position is reduced modulo the list size, so position 7 over 3 books picks
        // books.get(1).
        Book book = (Book) this.books.get(this.pager.getCurrentItemPositon() % this.books.size());
        if (book != null && this.creator.clickListener != null) {
            String url = book.url;
            // A positive bookId wins over any url; only books with no positive id fall through to
            // the url checks.
            if (book.bookId > 0) {
                this.creator.clickListener.onBookViewItemClick(book);
            } else if (StringUtil.strNotNull(url)) {
                // This is a plain suffix match on "apk" with no dot, so any url ending in those
                // letters takes the download path.
                if (book.url.endsWith("apk")) {
                    //apk下载
                    this.creator.clickListener.onDowLoadApkViewClick(url);
                } else {
                    //打开浏览器页面
                    this.creator.clickListener.onOpenWebViewClick(url);
                }
            }
        }
    }
}
