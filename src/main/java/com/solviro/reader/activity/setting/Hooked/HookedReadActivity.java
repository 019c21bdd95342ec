/*
 * Activity form of the book grid: on create, it fetches the book list for the default type and
 * shows it in a two-column staggered grid with a slide-in type menu above it. loadBooks starts a
 * StringSyncThread whose reply goes to a HookedReadHandler built from this activity. The static
 * helpers give code outside the class access to the views, the book list and the adapter, which is
 * assigned only through setAdapter. Tapping a book opens HookedDetailActivity and passes along any
 * saved bookmark.
 */
package com.solviro.reader.activity.setting.Hooked;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.adapter.HookedRecyclerAdapter;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.domain.HookedBookmark;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.HookedReadItemClickListener;
import unnamed.HookedReadHandler;
import unnamed.GenreAdapter;
import unnamed.SpacingItemDecoration;

public class HookedReadActivity extends Activity implements View.OnClickListener,HookedRecyclerAdapter.HookedBookClickListener {
	/**
	 * Passed to each StringSyncThread so the handler can route the book-list reply.
	 */
	public final static int WHAT_DIALOG_BOOK_LIST = 31;
	private ImageView typeButton;
	private RelativeLayout typeLayout;
	private RecyclerView recyclerView;
	private ListView typeList;
	private GenreAdapter typeAdapter;
	private TextView typeNameText;
	public boolean typeMenuOpen = false;
	private List<JSONObject> books = new ArrayList<>();
	/**
	 * Starts as null; its only assignment is in the static setAdapter, and initViews gives the
	 * recycler view no adapter.
	 */
	private HookedRecyclerAdapter adapter;
	private StringSyncThread syncThread;
	private RelativeLayout emptyView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hooked_read);
		initViews();
	}

	private void initViews() {
		typeLayout = (RelativeLayout) findViewById(R.id.hooked_read_typeLayout);
		emptyView  = (RelativeLayout) findViewById(R.id.empty_view);
		typeButton = (ImageView) findViewById(R.id.hooked_read_type);
		typeButton.setOnClickListener(this);
		typeList = (ListView) findViewById(R.id.hooked_read_typeList);
		typeAdapter = new GenreAdapter(this);
		typeList.setAdapter(typeAdapter);
		typeList.setOnItemClickListener(new HookedReadItemClickListener(this));
		typeNameText = (TextView) findViewById(R.id.hooked_read_type_name);
		recyclerView = (RecyclerView) findViewById(R.id.hookedReadList);
		recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
		recyclerView.addItemDecoration(new SpacingItemDecoration(10));// 分隔
		
		// The initial load uses type 0, which adds no type segment to the URL.
		loadBooks(0);
	}
	
	/**
	 * 根据类型id加载图书列表
	 * @param type
	 */
	private void loadBooks(int type) {
		String url = "";
		// Example: type 0 gives ANDROID_URL_DIALOG + "/list"; type 4 gives ANDROID_URL_DIALOG +
		// "/504/list". No page size or page number is sent.
		if (type != 0) url += "/50" + type;
		// The handler is a field initializer, so it exists during construction, before onCreate
		// reaches this call; no arg1 is passed, unlike the fragment's paged request.
		syncThread = new StringSyncThread(handler, Constants.ANDROID_URL_DIALOG + url + "/list", WHAT_DIALOG_BOOK_LIST);
		syncThread.execute();
	}
	
	@Override
	public void OnHookedBookClick(JSONObject book) {
		Intent intent = new Intent(this,HookedDetailActivity.class);
		int bookId = JsonUtil.getInt(book, "bookId");
		String bookName = JsonUtil.getString(book, "bookName");
		HookedBookmark bookmark = BookmarkService.lastHookedBookmark(bookId);
		intent.putExtra("bookId",bookId);
		intent.putExtra("bookName",bookName);
		// Bookmark extras are added only when a saved bookmark exists for this book.
		if(bookmark!=null){
			intent.putExtra("chapterId",bookmark.getChapterId());
			intent.putExtra("position",bookmark.getPosition());
			intent.putExtra("progress",bookmark.getProgress());
		}
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.hooked_read_type:
				// toggleTypeMenu flips typeMenuOpen, so the icon and the grid's enabled and
				// nested-scrolling state below follow the new value.
				toggleTypeMenu(!typeMenuOpen);
				typeButton.setImageResource(typeMenuOpen ? R.drawable.hooked_book_cancle : R.drawable.hooked_book_type);
				recyclerView.setEnabled(!typeMenuOpen);
				recyclerView.setNestedScrollingEnabled(!typeMenuOpen);
				break;
		}
	}
	
	/**
	 * 折叠/展开分类
	 */
	private void toggleTypeMenu(boolean open) {
		// The flag flips regardless of open; onClick passes !typeMenuOpen, so after that call the
		// flag equals open.
		typeMenuOpen = !typeMenuOpen;
		TranslateAnimation menuEnimator;
		if (open) {
			menuEnimator = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.read_bottom_in);
		} else {
			menuEnimator = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.read_bottom_out);
		}
		
		typeLayout.startAnimation(menuEnimator);
		typeLayout.setVisibility(open ? View.VISIBLE :View.INVISIBLE);
	}
	

	public static GenreAdapter getTypeAdapter(HookedReadActivity hookedReadActivity) {
		return hookedReadActivity.typeAdapter;
	}

	public static RecyclerView getRecyclerView(HookedReadActivity hookedReadActivity) {
		return hookedReadActivity.recyclerView;
	}

	public static ImageView getTypeButton(HookedReadActivity hookedReadActivity) {
		return hookedReadActivity.typeButton;
	}

	public static RelativeLayout getEmptyView(HookedReadActivity hookedReadActivity) {
		return hookedReadActivity.emptyView;
	}



	public static TextView getTypeNameText(HookedReadActivity hookedReadActivity) {
		return hookedReadActivity.typeNameText;
	}

	public static HookedRecyclerAdapter getAdapter(HookedReadActivity hookedReadActivity) {
		return hookedReadActivity.adapter;
	}

	/**
	 * Assigns the adapter field and returns the assigned adapter.
	 */
	public static HookedRecyclerAdapter setAdapter(HookedReadActivity hookedReadActivity,HookedRecyclerAdapter adapter){
		return hookedReadActivity.adapter = adapter;
	}

	public static List getBooks(HookedReadActivity hookedReadActivity) {
		return hookedReadActivity.books;
	}

	public static void loadBooks(HookedReadActivity hookedReadActivity,int type){
		hookedReadActivity.loadBooks(type);
	}

	public static void toggleTypeMenu(HookedReadActivity hookedReadActivity,boolean open){
		hookedReadActivity.toggleTypeMenu(open);
	}
	// 设置Handler，接受子线程消息
	private Handler handler = new HookedReadHandler(this);

}
