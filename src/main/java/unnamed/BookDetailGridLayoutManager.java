/*
 * Grid layout manager that reports it can scroll neither vertically nor horizontally, so the grid
 * never scrolls by itself and any scrolling has to come from a parent view.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.solviro.reader.activity.bookdetail.BookDetailAdapter;

public class BookDetailGridLayoutManager extends GridLayoutManager {

	final BookDetailAdapter adapter;
	
	public BookDetailGridLayoutManager(BookDetailAdapter adapter, Context context, int spanCount) {
		super(context, spanCount);
		this.adapter = adapter;
	}

	@Override
	public boolean canScrollVertically() {
        return false;
    }
	
	@Override
	public boolean canScrollHorizontally() {
        return false;
    }
}
