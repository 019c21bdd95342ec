/*
 * Builds each row of a shelf list from a BaseShelf. The shelf's layoutId picks one of six row
 * builders, its JSON array of books is turned into Book objects, and a shared pass then fills in
 * the title, the countdown and the "more" link. Grid and list rows hold a GridView or ListView
 * tagged with their Book list, so this adapter's onItemClick can find the tapped book. Recycler,
 * banner and advertise rows use their own listener classes instead. A book tap is handled the same
 * way in every listener: a positive bookId opens the book through the fragment, a URL ending in
 * "apk" is downloaded, and any other non-empty URL is shown as a web page.
 */
package com.solviro.reader.activity.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.booklist.BookListActivity;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.AdvertiseViewPager;
import com.solviro.reader.view.AutofitRecyclerView;
import com.solviro.reader.view.BookViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShelfArrayAdpter extends ArrayAdapter<BaseShelf> implements OnItemClickListener {

	/**
	 * Shared inflater for all row builders. Each builder inflates a fresh view and none of them
	 * reuses convertView.
	 */
	public LayoutInflater ll;
	/**
	 * Receives book opens, downloads and web views, and supplies the activity that starts list
	 * screens.
	 */
	private BaseNetListFragment fragment;
	/**
	 * Codes held in BaseShelf.layoutId: 0 grid, 1 description list, 2 horizontal list, 3 banner or
	 * recycler grid, 4 advertise pager, 5 horizontal recycler shelf.
	 */
	public static final int Layout_0 = 0;
	/** 介绍列表 */
	public static final int Layout_1 = 1;
	/** 横向列表 */
	public static final int Layout_2 = 2;

	public static final int Layout_3 = 3;

	public static final int Layout_4 = 4;

	public static final int Layout_5 = 5;

	public static final int Layout_def = Layout_1;

	public ShelfArrayAdpter(Context context, BaseNetListFragment fragment, int resource, List<BaseShelf> list) {
		super(context, resource, list);
		this.fragment = fragment;
		ll = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseShelf shelf = getItem(position);

		int layoutId = shelf.layoutId;
		// A null or empty JSON array gives an empty list rather than null, so every builder can
		// read its size.
		List<Book> list = getBookList(shelf.list);

		View view = null;
		// 九宫格列表
		switch (layoutId) {
		case Layout_0:
			view = getShelfLayoutView0(position, convertView, parent, list, layoutId);
			break;
		// 介绍列表
		case Layout_1:
			view = getShelfLayoutView1(position, convertView, parent, list, layoutId);
			break;
		// 横向列表
		case Layout_2:
			view = getShelfLayoutView2(position, convertView, parent, list, layoutId);
			break;
		case Layout_3:
			view = getShelfLayoutView3(position, convertView, parent, list, layoutId);
			break;
		case Layout_4:
			view = getAdvertiseLayoutView(position, convertView, parent, list, layoutId);
			break;
		case Layout_5:
			view = getHorizontalShelfLayoutView(position, convertView, parent, list, layoutId);
			break;
		// An unknown layoutId is drawn as a description list, the same as Layout_1.
		default:
			view = getShelfLayoutView1(position, convertView, parent, list, layoutId);
			break;
		}

		// The shared pass is skipped only for a Layout_0 grid in the first row. Every other row
		// looks up its optional views by id, so a layout without a countdown, title or more view
		// is simply left as it is.
		if (view != null && !(layoutId == 0 && position == 0)) {
			TextView countTimeView = (TextView) view.findViewById(R.id.count_time_text);
			if (countTimeView != null) {
				// When endTime is set, the end-time view is made visible even if the formatted
				// date is empty and the countdown text is left unchanged.
				if (shelf.endTime != null) {
					String date = DateUtils.getDate(shelf.endTime);
					// 倒计时
					if (StringUtil.strNotNull(date)) {
						countTimeView.setText(date);
					}
					// 加载时间View
					TextView timeView = (TextView) view.findViewById(R.id.title_linear_end);
					if (timeView != null) {
						timeView.setVisibility(View.VISIBLE);
					}
				}

			}
			// 标题
			TextView titleView = (TextView) view.findViewById(R.id.title);
			if (titleView != null) {
				if (StringUtil.strNotNull(shelf.shelfName)) {
					titleView.setText(shelf.shelfName);
				}
			}
			// 更多
			View more = view.findViewById(R.id.layout_more);
			if (more != null) {
				// A shelf with a moreUrl shows its more view, which opens that URL as a book list
				// titled with the shelf name.
				if (StringUtil.strNotNull(shelf.moreUrl)) {
					more.setVisibility(View.VISIBLE);
					more.setOnClickListener(new ShelfMoreClickListener(shelf));
				}
			}
			if (more != null) {
				// Without a moreUrl, three fixed shelf names each open their own list activity.
				// Any other shelf keeps the visibility its layout gives the more view.
				if (StringUtil.strIsNull(shelf.moreUrl)) {
					if ("免费新作".equals(shelf.shelfName)) {
						more.setVisibility(View.VISIBLE);
						more.setOnClickListener(new ShelfFreeBooksClickListener());
					} else if ("VIP精品".equals(shelf.shelfName)) {
						more.setVisibility(View.VISIBLE);
						more.setOnClickListener(new ShelfPaidBooksClickListener());
					} else if ("完本佳作".equals(shelf.shelfName)) {
						more.setVisibility(View.VISIBLE);
						more.setOnClickListener(new ShelfFinishedBooksClickListener());
					}
				}
			}

		}

		return view;

	}

	/**
	 * The root of layout_0 is itself the GridView. Its tag holds the Book list so onItemClick can
	 * index into it.
	 */
	public View getShelfLayoutView0(int position, View convertView, ViewGroup parent, List<Book> list, int layoutId) {
		BookArrayAdapter adapter = new BookArrayAdapter(getContext(), 0, list, layoutId);
		View view0 = ll.inflate(R.layout.layout_0, null);
		((GridView) view0).setAdapter(adapter);
		((GridView) view0).setOnItemClickListener(this);
		((GridView) view0).setTag(list);
		return view0;
	}

	/**
	 * Same tagging as the grid, but here the ListView is found by id inside the inflated row.
	 */
	private View getShelfLayoutView1(int position, View convertView, ViewGroup parent, List<Book> list, int layoutId) {
		BookArrayAdapter adapter = new BookArrayAdapter(getContext(), 0, list, layoutId);
		View view1 = ll.inflate(R.layout.layout_1, null);
		ListView listView = ((ListView) view1.findViewById(R.id.listview));
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		listView.setTag(list);
		return view1;
	}

	private View getShelfLayoutView2(int position, View convertView, ViewGroup parent, List<Book> list, int layoutId) {
		BookArrayAdapter adapter = new BookArrayAdapter(getContext(), 0, list, layoutId);
		View view2 = ll.inflate(R.layout.layout_2, null);
		ListView listView = (ListView) view2.findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		// 添加分隔符为null
		listView.setTag(list);
		// Removes the divider lines between the horizontal list's items.
		listView.setDivider(null);
		return view2;
	}

	/**
	 * The choice depends on the row position: a Layout_3 shelf in the first row becomes a
	 * swipeable banner, and one anywhere else becomes a recycler grid.
	 */
	public View getShelfLayoutView3(int position, View convertView, ViewGroup parent, List<Book> list, int layoutId) {
		View view3 = null;
		// 滚动条
		if (position == 0) {
			view3 = ll.inflate(R.layout.layout_top, null);
			BookViewPager bookViewPager = (BookViewPager) view3.findViewById(R.id.bookViewPager);
			bookViewPager.addBooks(list);
			bookViewPager.setOnSingleTouchListener(new ShelfBannerTouchListener(list, bookViewPager));
			// 网格
		} else {
			view3 = ll.inflate(R.layout.layout_3, null);
			RecyclerView recyclerView = (RecyclerView) view3.findViewById(R.id.recyler_shelf);
			// Passing false lets the recycler's parent intercept touch events again.
			recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
			int mGaps;

			// The column count depends on the build's site type: 3 columns with 18dp left padding
			// for RUO_CHU, and 4 columns with 13dp for every other type.
			switch (Constants.SITE_TYPE) {
			case RUO_CHU:
				mGaps = 3;
				break;
			default:
				mGaps = 4;
				break;
			}

			if (mGaps == 4) {
				recyclerView.setPadding(DensityUtil.dip2px(getContext(), 13), 0, 0, 0);
			} else if (mGaps == 3) {
				recyclerView.setPadding(DensityUtil.dip2px(getContext(), 18), 0, 0, 0);
			}
			recyclerView.setLayoutManager(new GridLayoutManager(getContext(), mGaps));
			BookRecyclerAdapter bookAdapter = new BookRecyclerAdapter(getContext(), R.layout.home_list_book_item_h);
			bookAdapter.setOnBookClickListener(new ShelfBookClickListener());
			recyclerView.setAdapter(bookAdapter);
			recyclerView.setHasFixedSize(true);
			// Books are added after the adapter is attached, with taps routed through
			// ShelfBookClickListener.
			bookAdapter.addAllBook(list);

		}
		return view3;
	}

	private View getAdvertiseLayoutView(int position, View convertView, ViewGroup parent, List<Book> list, int layoutId) {
		List<View> viewPagerList = new ArrayList<View>();
		View view4 = ll.inflate(R.layout.layout_advertise, null);
		// A shelf with no books still returns its view, but set to GONE so it takes no space.
		if (list == null || list.size() == 0) {
			view4.setVisibility(View.GONE);
		} else {
			AdvertiseViewPager advertiseViewPager = (AdvertiseViewPager) view4.findViewById(R.id.advertiseViewPager);
			advertiseViewPager.addBooks(list);
			advertiseViewPager.setOnSingleTouchListener(new ShelfAdvertiseTouchListener(list, advertiseViewPager));
		}
		return view4;
	}

	private View getHorizontalShelfLayoutView(int position, View convertView, ViewGroup parent, List<Book> list, int layoutId) {
		// Inflating against the parent without attaching it gives the root layout params that suit
		// the list.
		ViewGroup rootView = (ViewGroup) ll.inflate(R.layout.layout_shelf_horizontal, parent, false);

		AutofitRecyclerView recyclerView = (AutofitRecyclerView) rootView.findViewById(R.id.recyler_shelf);
		BookRecyclerAdapter bookAdapter = new BookRecyclerAdapter(getContext(), R.layout.shelf_item_gallery_4);
		bookAdapter.setOnBookClickListener(new ShelfBookOpenListener());
		// Left padding centres short rows: 4 books get 14dp, 3 get 36dp, 2 get 70dp, 1 gets 129dp,
		// and any other count gets none.
		int size = list.size();
		if (size == 4) {
			recyclerView.setPadding(DensityUtil.dip2px(getContext(), 14), 0, 0, 0);
		} else if (size == 3) {
			recyclerView.setPadding(DensityUtil.dip2px(getContext(), 36), 0, 0, 0);
		} else if (size == 2) {
			recyclerView.setPadding(DensityUtil.dip2px(getContext(), 70), 0, 0, 0);
		} else if (size == 1) {
			recyclerView.setPadding(DensityUtil.dip2px(getContext(), 129), 0, 0, 0);
		} else {
			recyclerView.setPadding(0, 0, 0, 0);
		}
		// There is one column per book, but never fewer than one, because GridLayoutManager
		// rejects a span count below 1. An empty shelf still gets a valid one-column manager.
		recyclerView.setLayoutManager(new GridLayoutManager(getContext(), Math.max(size, 1)));
		recyclerView.setAdapter(bookAdapter);
		bookAdapter.addAllBook(list);
		recyclerView.setHasFixedSize(true);
		return rootView;
	}

	/**
	 * 打开列表
	 * */
	private void openBookList(String url, String title) {
		// BookListActivity receives the list URL, the title and showTop set to true.
		Intent intent = new Intent(getContext(), BookListActivity.class);
		intent.putExtra("bookListUrl", url);
		intent.putExtra("title", title);
		intent.putExtra("showTop", true);
		fragment.getActivity().startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tag is the Book list set by the grid and list builders, and it is the same list
		// given to that view's BookArrayAdapter. Position therefore indexes it directly.
		List<Book> list = (List<Book>) parent.getTag();
		Book book = list.get(position);
		String url = book.url;
		// A positive bookId wins over any URL. A book with no id and an empty URL does nothing.
		if (book.bookId > 0) {
			fragment.openBook(book.bookId);
		} else {
			if (StringUtil.strNotNull(url)) {
				// The match is case-sensitive on the URL's last three characters: "x.apk"
				// downloads, while "x.APK" opens as a web page.
				if (book.url.endsWith("apk")) {
					fragment.downLoadApk(url);
				} else {
					fragment.showWeb(url);
				}
			}
		}
	}

	/**
	 * Converts each array element through JsonUtil.getJSONObject into a new Book, keeping the
	 * array order. The result is always a new list and never null.
	 */
	public List<Book> getBookList(JSONArray array) {
		List<Book> list = new ArrayList<Book>();
		if (array == null || array.length() == 0) {
			return list;
		}
		int len = array.length();
		for (int i = 0; i < len; i++) {
			JSONObject obj = JsonUtil.getJSONObject(array, i);
			Book book = new Book(obj);
			list.add(book);
		}
		return list;
	}

	class ShelfMoreClickListener implements OnClickListener {

		private BaseShelf shelf;

		/**
		 * Keeps the shelf so a tap can open its moreUrl under its name.
		 */
		public ShelfMoreClickListener(BaseShelf shelf) {
			this.shelf = shelf;
		}

		@Override
		public void onClick(View v) {
			openBookList(shelf.moreUrl, shelf.shelfName);
		}
	}

	class ShelfFreeBooksClickListener implements OnClickListener {

		public ShelfFreeBooksClickListener() {
		}

		@Override
		public void onClick(View v) {
			// The intent is built from the tapped view's context, but started from the fragment's
			// activity, as the other list listeners do.
			Intent intent = new Intent(v.getContext(), FreeBookListActivity.class);
			fragment.getActivity().startActivity(intent);
		}

	}

	class ShelfPaidBooksClickListener implements OnClickListener {

		public ShelfPaidBooksClickListener() {
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(v.getContext(), OpenVipBookListActivity.class);
			fragment.getActivity().startActivity(intent);
		}

	}

	class ShelfFinishedBooksClickListener implements OnClickListener {

		public ShelfFinishedBooksClickListener() {
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(v.getContext(), FinishedBookListActivity.class);
			fragment.getActivity().startActivity(intent);
		}

	}

	/**
	 * Handles taps in the Layout_3 recycler grid.
	 */
	class ShelfBookClickListener implements BookRecyclerAdapter.OnBookClickListener {

		@Override
		public void onBookClick(Book book) {
			if (book.bookId > 0) {
				fragment.openBook(book.bookId);
			} else if (StringUtil.strNotNull(book.url)) {
				if (book.url.endsWith("apk")) {
					fragment.downLoadApk(book.url);
				} else {
					fragment.showWeb(book.url);
				}
			}
		}
	}

	/**
	 * Resolves a tap on the advertise pager to the book on its current page.
	 */
	class ShelfAdvertiseTouchListener implements AdvertiseViewPager.OnSingleTouchListener {

		private List<Book> list;
		private AdvertiseViewPager two;

		public ShelfAdvertiseTouchListener(List<Book> list, AdvertiseViewPager two) {
			// 放上数据以便能在item中获取
			this.list = list;
			this.two = two;
		}

		@Override
		public void onSingleTouch(View v) {
			View view = two.getViewAtCurrentPosition();
			// Each page view's tag holds an Integer index into the Book list given to the pager.
			// For example, a tag of 2 selects list.get(2).
			int index = ((Integer) view.getTag()).intValue();
			Book book = list.get(index);
			// 书籍处理
			if (book.bookId > 0) {
				fragment.openBook(book.bookId);
			} else if (StringUtil.strNotNull(book.url)) {
				if (book.url.endsWith("apk")) {
					fragment.downLoadApk(book.url);
				} else {
					fragment.showWeb(book.url);
				}
			}
		}
	}

	/**
	 * Resolves a tap on the first-row banner pager, using the current page's Integer tag as the
	 * index into the list.
	 */
	class ShelfBannerTouchListener implements BookViewPager.OnSingleTouchListener {

		private List<Book> list;
		private BookViewPager two;

		public ShelfBannerTouchListener(List<Book> list, BookViewPager two) {
			// 放上数据以便能在item中获取
			this.list = list;
			this.two = two;
		}

		@Override
		public void onSingleTouch(View v) {
			View viewcurrent = two.getViewAtCurrentPosition();
			Book book = list.get((Integer) viewcurrent.getTag());
			// 书籍处理
			if (book.bookId > 0) {
				fragment.openBook(book.bookId);
			} else if (StringUtil.strNotNull(book.url)) {
				if (book.url.endsWith("apk")) {
					fragment.downLoadApk(book.url);
				} else {
					fragment.showWeb(book.url);
				}
			}
		}
	}

	/**
	 * Handles taps in the Layout_5 horizontal recycler shelf, resolving books the same way as
	 * ShelfBookClickListener.
	 */
	class ShelfBookOpenListener implements BookRecyclerAdapter.OnBookClickListener {

		@Override
		public void onBookClick(Book book) {
			if (book.bookId > 0) {
				fragment.openBook(book.bookId);
			} else {
				if (StringUtil.strNotNull(book.url)) {
					if (book.url.endsWith("apk")) {
						fragment.downLoadApk(book.url);
					} else {
						fragment.showWeb(book.url);
					}
				}
			}

		}
	}

}
