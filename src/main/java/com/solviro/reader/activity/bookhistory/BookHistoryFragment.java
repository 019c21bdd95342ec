/*
 * Shows the locally stored reading history in a swipeable list and lets the user open, delete or
 * clear entries. setupListView loads the history from BookHistoryService once and hands the same
 * List object to BookHistoryAdapter, so removals from books here also change what the adapter
 * holds. Tapping a row opens ReadActivity at the book's bookmarked chapter, and the adapter's
 * delete callback reaches clickDelete. The clean icon shows a confirmation dialog whose positive
 * button runs BookHistoryClearListener.
 */
package com.solviro.reader.activity.bookhistory;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookHistoryService;
import com.solviro.reader.model.service.BookmarkService;

import java.util.List;

import unnamed.BookHistoryClearListener;
import unnamed.BookHistoryDialogShowListener;

public class BookHistoryFragment extends BaseNetListFragment implements AdapterView.OnItemClickListener, BookHistoryAdapter.OnDeleteClickListener  {


	private ViewGroup rootView;
	private ListView listView;
	private BookHistoryAdapter adapter;
	private List<Book> books;

	/**
	 * getAdapter and getBooks expose this fragment's adapter and list to code outside the
	 * fragment.
	 */
	public static BookHistoryAdapter getAdapter(BookHistoryFragment fragment) {
		return fragment.adapter;
	}

	public static List getBooks(BookHistoryFragment fragment) {
		return fragment.books;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_book_history, container, false);
		setupListView();
		setLoadingView(rootView);
		setToolBarHeight(rootView.findViewById(R.id.root), rootView.findViewById(R.id.toolbar), getString(R.string.history));
		
		 // The dialog is only built here; the listener on the clean icon shows it. The icon is
		 // optional in the layout, so it is null-checked.
		 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		 builder.setTitle(R.string.dialog_title);
		 builder.setMessage("确定清空阅读历史吗？");
		 builder.setNegativeButton("取消", null);
		 builder.setPositiveButton("确定",new BookHistoryClearListener(this));
		 
		 View clean = rootView.findViewById(R.id.img_clean);
		 if(clean!=null){
			 clean.setOnClickListener(new BookHistoryDialogShowListener(this, builder));
		 }
		
		return rootView;
	}

	@Override
	public String getRelUrl() {
		// Returns no relative URL; the list is filled from BookHistoryService instead.
		return null;
	}
	
	private void setupListView() {
		books = BookHistoryService.listBookHistory();

		listView = (ListView) rootView.findViewById(R.id.list_history);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		adapter = new BookHistoryAdapter(getActivity(), books);
		adapter.setOnDeleteClickListener(this);
		
		
		
		View mEmptyView = rootView.findViewById(R.id.empty);
		listView.setEmptyView(mEmptyView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Book book = adapter.getItem(position);
		if (book != null) {
			Bookmark b = BookmarkService.getBookmark(book.getBookId());
			// Opens at the bookmark's chapter when a bookmark exists, or at chapter 0 otherwise.
			openReader(book, (b != null) ? b.getChapterId() : 0);
		}
	}

	/**
	 * 使用内置阅读器打开。
	 * 
	 * @param chapterId
	 *            有书签时则打开书签，无书签时，chapterId传0
	 */
	private void openReader(Book book, int chapterId) {
		// Skipped when the fragment is not attached, since getActivity would then give no context
		// for the Intent.
		if (!this.isAdded() || book == null) {
			return;
		}
		Intent intent = new Intent(getActivity(), ReadActivity.class);
		intent.putExtra("bookId", book.getBookId()); // bookId
		intent.putExtra("chapterId", chapterId); // chapterId; 书签章节
		intent.putExtra("book", book);
		intent.putExtra("bookName", book.getBookName());
		this.startActivity(intent);
	}
	@Override
	public void clickDelete(int position, int bookId) {
		// Removes the record from storage first, then from the shared in-memory list, and then
		// closes the swiped row at that position.
		BookHistoryService.delHistory(bookId);
		delBook(bookId);
		adapter.closeItemImmediately(position);
	}
	
	
	
/**
 * Removes only the first entry whose id matches, skipping null entries. For example, ids [5, 9, 5]
 * with bookId 5 leave [9, 5].
 */
public void delBook(int bookId){
	if(books==null){
		return;
	}
	for(int i=0;i<books.size();i++){
		if(books.get(i)!=null&&books.get(i).getBookId()==bookId){
			books.remove(i);
			return;
		}
	}
	}

}
