/*
 * Grid layout manager for the recommendation grid that disables scrolling in both directions, so
 * the grid stays fixed and any scrolling must be done by an enclosing view.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.solviro.reader.activity.bookdetail.BookDetailAdapter;

public class BookRecomGridLayoutManager extends GridLayoutManager {
	
	final BookDetailAdapter adapter;
	
	public BookRecomGridLayoutManager(BookDetailAdapter adapter, Context context, int spanCount) {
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
