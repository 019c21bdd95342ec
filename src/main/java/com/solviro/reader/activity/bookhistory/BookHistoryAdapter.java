/*
 * Supplies swipeable rows for the reading history list. generateView inflates each row and
 * configures its SwipeLayout, and fillValues fills in the name, author, introduction, formatted
 * read time and cover for the book at a position. The row's delete view gets a
 * BookHistoryDeleteListener built from this adapter, the position and the book. The
 * OnDeleteClickListener stored here can be reached from outside through the static
 * getDeleteListener.
 */
package com.solviro.reader.activity.bookhistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.solviro.reader.R;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

import unnamed.BookHistoryDeleteListener;

public class BookHistoryAdapter extends BaseSwipeAdapter {
	private Context context;

	private LayoutInflater inflater;

	private OnDeleteClickListener deleteListener;

	private List<Book> books;

	public static OnDeleteClickListener getDeleteListener(BookHistoryAdapter adapter) {
		return adapter.deleteListener;
	}
	
	public BookHistoryAdapter(Context c, List<Book> books) {
		this.books = books;
		this.context = c;
		inflater = LayoutInflater.from(context);
	}

	public void setOnDeleteClickListener(OnDeleteClickListener l) {
		this.deleteListener = l;
	}

	@Override
	public int getCount() {
		return books.size();
	}

	@Override
	public Book getItem(int position) {
		return books.get(position);
	}

	/**
	 * The row id is the book's id rather than its position, so an id follows its book when rows
	 * shift.
	 */
	@Override
	public long getItemId(int position) {
		Book b = books.get(position);
		return b.getBookId();
	}

	@Override
	public int getSwipeLayoutResourceId(int arg0) {
		// Names the SwipeLayout inside each row layout, which the swipe adapter uses to track that
		// row's open or closed state.
		return R.id.layout_swipe;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		final View v = inflater.inflate(R.layout.home_list_book_history_item, parent, false);
		SwipeLayout mSwipeLayout = (SwipeLayout) v.findViewById(R.id.layout_swipe);
		// LayDown keeps the hidden actions fixed underneath while the surface slides.
		// Click-to-close shuts an open row when it is tapped.
		mSwipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
		mSwipeLayout.setClickToClose(true);
		return v;
	}

	@Override
	public void fillValues(int position, View convertView) {
		BookHistoryHolder holder = new BookHistoryHolder();
		holder.nameView = (TextView) convertView.findViewById(R.id.book_name);
		holder.authorView = (TextView) convertView.findViewById(R.id.author);
		holder.introduceView = (TextView) convertView.findViewById(R.id.introduce);
		holder.readTimeView = (TextView) convertView.findViewById(R.id.book_readTime);
		holder.coverView = (ImageView) convertView.findViewById(R.id.book_img);
		holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.layout_swipe);
		holder.deleteButton = convertView.findViewById(R.id.layout_delete);

		Book book = getItem(position);

		if (null != holder.nameView) {
			holder.nameView.setText(book.getBookName());
		}
		if (null != holder.authorView) {
			holder.authorView.setText(book.getAuthorName());
		}
		if (null != holder.introduceView) {
			holder.introduceView.setText(book.getIntroduce());
		}
		// Date takes getReadIime as milliseconds since the epoch, and StringUtil.showTime formats
		// the result.
		if (null != holder.readTimeView) {
			holder.readTimeView.setText(StringUtil.showTime(new Date(book.getReadIime())));
		}
        ImageLoader.getInstance().displayImage(book.getIconUrlSmall(), holder.coverView, ImageLoaderOptUtils.getBookCoverOpt());
		
		// A new listener is attached on every fill, so it carries the position and book of the
		// current binding rather than an earlier one.
		holder.deleteButton.setOnClickListener(new BookHistoryDeleteListener(this, position, book));

	}

	class BookHistoryHolder {
		public SwipeLayout swipeLayout;
		public TextView nameView;
		public TextView authorView;
		public TextView introduceView;
		public TextView readTimeView;
		public ImageView coverView;
		public View deleteButton;
	}

	/**
	 * 删除书籍
	 */
	public interface OnDeleteClickListener {
		void clickDelete(int position, int bookId);
	}

}
