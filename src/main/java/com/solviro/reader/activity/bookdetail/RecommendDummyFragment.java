/*
 * Shows a list of recommended books in a grid; the list comes in as a serializable "book_list"
 * argument. Tapping a cell passes that book's id to the inherited openBook.
 */
package com.solviro.reader.activity.bookdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseOpenBookFragment;
import com.solviro.reader.model.domain.Book;

import java.util.List;

public class RecommendDummyFragment extends BaseOpenBookFragment implements AdapterView.OnItemClickListener, GridViewAdapterRecommend.OnBookClickListener {

	private GridViewAdapterRecommend adapter;
	
    private List<Book> books;
    
    private View rootView;
	
	@Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments holding a serializable List of Book under "book_list". The adapter is
        // built here, before any view exists, so the same adapter is reused each time onCreateView
        // runs.
        books = (List<Book>) getArguments().getSerializable("book_list");
        adapter = new GridViewAdapterRecommend(getActivity(), books);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.book_detail_recommend_view, container, false);
        GridView grv = (GridView) rootView.findViewById(R.id.gridView_book_detail_recommend);
        grv.setAdapter(adapter);
        grv.setOnItemClickListener(this);
        return rootView;

    }

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Ignores a position past the end of the list; for example, with 3 books, position 3 does
		// nothing. Null entries are skipped too.
		if (arg2 < this.books.size()) {
			Book book = this.books.get(arg2);
			if (null != book) {
				openBook(book.getBookId());
			}
		}
	}

	@Override
	public void onBookClick(View v, Book book) {
		 openBook(book.getBookId());
	}
}
