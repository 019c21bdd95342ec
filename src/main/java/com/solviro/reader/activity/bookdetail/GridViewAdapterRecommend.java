/*
 * Backs a grid of recommended books, where each cell shows a book's name and, when the app's image
 * setting allows, its small cover loaded through ImageLoader. Each built cell carries its Book as
 * the view tag. onClick reads that tag back and passes the view and book to the
 * OnBookClickListener set through setOnBookClickListener.
 */
package com.solviro.reader.activity.bookdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GridViewAdapterRecommend extends BaseAdapter implements View.OnClickListener {

	private LayoutInflater inflater;
	
	private List<Book> books;
	
	private Context context;
	
	private OnBookClickListener bookClickListener;
	
	public GridViewAdapterRecommend(Context context, List<Book> books) {
		this.context = context;
		this.books = books;
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
		return this.books == null ? 0 : this.books.size();
	}

	@Override
	public Object getItem(int arg0) {
		return this.books == null ? null : this.books.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		
		// A new holder and a freshly inflated row are made on every call, and the passed-in view
		// is not reused. The holder only groups the two views looked up for this call.
		GridViewHolder h = new GridViewHolder();
		
		view = inflater.inflate(R.layout.list_item_book_detail_recommend, arg2, false);

		h.imageView = (ImageView)view.findViewById(R.id.imageView_recommend_book_img);
		h.nameView = (TextView)view.findViewById(R.id.textView_recommend_book_name);

		Book book = this.books.get(position);
		h.nameView.setText(book.getBookName());
		// The cover is requested only when the application's showImage setting is on; otherwise
		// the image view keeps what the layout gives it.
		if (ReaderApplication.getInstance().showImage()) {
			ImageLoader.getInstance().displayImage(book.getIconUrlSmall(), h.imageView, ImageLoaderOptUtils.getBookCoverOpt());
		}

		view.setTag(book);
		return view;
	}

	@Override
	public void onClick(View arg0) {
		Book b = (Book)arg0.getTag();
		if(this.bookClickListener !=null){
			this.bookClickListener.onBookClick(arg0, b);
		}
		
	}
	
	public void setOnBookClickListener(OnBookClickListener l){
		this.bookClickListener = l;
	}
	
	static class GridViewHolder{
		ImageView imageView;
		TextView nameView;
    }
	
public	interface  OnBookClickListener {
		public void onBookClick(View view, Book book);
	}
}
