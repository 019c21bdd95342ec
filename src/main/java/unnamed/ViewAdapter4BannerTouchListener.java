/*
 * Resolves a single tap on a ViewAdapter4's banner pager to the Book under the current page and
 * passes it to the listener given at construction rather than to one read from the adapter.
 */
package unnamed;

import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter4;
import com.solviro.reader.util.Book;
import com.solviro.reader.view.DisViewpager;

public class ViewAdapter4BannerTouchListener implements DisViewpager.OnSingleTouchListener {
    final OnShelfViewClickListener listener;
    final ViewAdapter4 adapter;

    public ViewAdapter4BannerTouchListener(ViewAdapter4 adapter, OnShelfViewClickListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onSingleTouch() {
        // A null or empty book list ends the tap before the modulo, which would otherwise divide
        // by zero.
        if (ViewAdapter4.getBooks(this.adapter) != null && !ViewAdapter4.getBooks(this.adapter).isEmpty()) {
            // Example: pager position 9 with 4 books gives index 1.
            int index = ViewAdapter4.getViewPager(this.adapter).getCurrentItemPositon() % ViewAdapter4.getBooks(this.adapter).size();
            if (index < ViewAdapter4.getBooks(this.adapter).size()) {
                Book book = ViewAdapter4.getBooks(this.adapter).get(index);
                if (this.listener != null && book != null) {
                    this.listener.onBookViewItemClick(book);
                }
            }
        }
    }
}
