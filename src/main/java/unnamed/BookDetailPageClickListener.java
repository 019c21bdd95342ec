/*
 * Pages the recommendation grid four items per click: it moves the detail adapter's recommendation
 * offset forward, wraps it to zero past the end of friendList, then gives the matching sublist to
 * the recommendation adapter and asks it to redraw.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.bookdetail.BookDetailAdapter;
import com.solviro.reader.activity.bookdetail.BookRecomRecyclerAdapter;

public class BookDetailPageClickListener implements View.OnClickListener {

	final BookDetailAdapter adapter;
	final BookRecomRecyclerAdapter recomAdapter;
	public BookDetailPageClickListener(BookDetailAdapter adapter, BookRecomRecyclerAdapter recomAdapter) {
		this.adapter     = adapter;
		this.recomAdapter = recomAdapter;
	}
	
	@Override
	public void onClick(View v) {
		// Wraps when offset+4 is past the last index: with 10 friends, offset 4 moves to 8, but
		// offset 8 goes back to 0 because 12 > 9.
		if (BookDetailAdapter.getRecomOffset(adapter)+4 > adapter.friendList.size()-1) {
			BookDetailAdapter.setRecomOffset(adapter, 0);
		} else {
			BookDetailAdapter.setRecomOffset(adapter,
					BookDetailAdapter.getRecomOffset(adapter)+4);
		}
		recomAdapter.setDisplayList(BookDetailAdapter.recomSubListOf(adapter, BookDetailAdapter.getRecomOffset(adapter)));
		recomAdapter.notifyDataSetChanged();
	}
}
