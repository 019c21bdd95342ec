/*
 * Forwards a row click to the adapter's item click listener, passing the holder's itemView and the
 * position captured when this listener was built.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.bookdetail.BookBaleRecyclerAdapter;

public class BookBaleItemClickListener implements View.OnClickListener{

	final BookBaleRecyclerAdapter adapter;
	final BookBaleRecyclerAdapter.ViewHolder holder;
	/**
	 * The position is fixed at construction, so if rows shift without the holder being rebound,
	 * the old position is the one reported.
	 */
	final int position;
	
	public BookBaleItemClickListener(BookBaleRecyclerAdapter adapter, BookBaleRecyclerAdapter.ViewHolder holder, int position) {
		this.adapter  = adapter;
		this.holder   = holder;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		BookBaleRecyclerAdapter.getItemClickListener(adapter).onItemClick(holder.itemView, position);
		
	}

}
