/*
 * Shows a paged two-column grid of books fetched from the server and loads the first page the
 * first time the fragment's view becomes visible. requestBooks starts a StringSyncThread that
 * posts its JSON reply to the fragment's handler. handleMessage appends the items to the shared
 * books list that HookedRecyclerAdapter displays, and it clears that list first when the request
 * was tagged 1223. pageNo is shared state that every request reads, and the static helpers at the
 * end give code outside the class access to it, the views and requestBooks. A slide-in type menu
 * sits over the grid and disables the grid while it is open.
 */
package com.solviro.reader.activity.setting.Hooked;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.home.adapter.HookedRecyclerAdapter;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.domain.HookedBookmark;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.srecyclerview.SRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.HookedTypeSelectListener;
import unnamed.HookedLoadMoreListener;
import unnamed.HookedRefreshListener;

public class HookedFragment extends BaseFragment implements View.OnClickListener ,HookedRecyclerAdapter.HookedBookClickListener,ErrorView.IErrorViewListener{
	/**
	 * Passed to each StringSyncThread and matched in handleMessage to route the book-list reply.
	 */
	public final static int WHAT_DIALOG_BOOK_LIST = 31;
	/**
	 * 页码
	 */
	private int pageNo = 1;
	private ImageView typeButton;
	private RelativeLayout typeLayout;
	private ListView typeList;
	private TypeListAdapter typeAdapter;
	private TextView typeNameText;
	private SRecyclerView recyclerView;
	private HookedRecyclerAdapter adapter;
	/**
	 * Flipped inside toggleTypeMenu, not by its callers.
	 */
	public boolean typeMenuOpen = false;
	/**
	 * One list instance shared with the adapter; handleMessage clears and appends in place, so the
	 * adapter keeps seeing the same data.
	 */
	private List<JSONObject> books = new ArrayList<>();
	private View rootView;
	private StringSyncThread syncThread;
	private SwipeRefreshLayout swipeRefresh;
	private ErrorView errorView;
	/**
	 * False by default, so a setUserVisibleHint call that arrives before onCreateView does
	 * nothing; onCreateView sets it to true, which gives each newly created view one initial load.
	 */
	private boolean needsLoad;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_hooked, container, false);
		initViews(rootView);
		needsLoad = true;
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checks the hint so a fragment that is resumed but hidden waits until setUserVisibleHint
		// reports it visible.
		if (getUserVisibleHint()) {
			loadIfNeeded();
		}
	}

	/**
	 * Clears needsLoad after starting the request, so a later resume or visibility change does not
	 * repeat it; tag 1223 makes handleMessage clear books before adding the first page.
	 */
	private void loadIfNeeded() {
		if (needsLoad) {
			loading();
			requestBooks(0,1223);
			needsLoad = false;
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelThread(syncThread);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			loadIfNeeded();
		}
	}

	private void initViews(View rootView) {
		typeLayout = (RelativeLayout) rootView.findViewById(R.id.hooked_read_typeLayout);
		typeButton = (ImageView) rootView.findViewById(R.id.hooked_read_type);
		typeButton.setOnClickListener(this);
		typeList = (ListView) rootView.findViewById(R.id.hooked_read_typeList);
		typeAdapter = new TypeListAdapter(getContext());
		typeList.setAdapter(typeAdapter);
		typeList.setOnItemClickListener(new HookedTypeSelectListener(this));
		typeNameText = (TextView) rootView.findViewById(R.id.hooked_read_type_name);
		recyclerView = (SRecyclerView) rootView.findViewById(R.id.hookedReadList);
		recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
		// Item offsets are in pixels, so each cell gets 2 px on its left and bottom.
		recyclerView.addItemDecoration(new SpacingDecoration(2));// 分隔
		recyclerView.setLoadingMoreProgressView(R.layout.progress_bar);
		recyclerView.setLoadingListener(new HookedLoadMoreListener(this));
		adapter = new HookedRecyclerAdapter(getActivity(), books);
		recyclerView.setAdapter(adapter);
		adapter.setOnHookedBookClickListener(this);

		swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.layout_swipe_hooked);
		swipeRefresh.setColorSchemeResources(android.R.color.holo_purple,
				android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		swipeRefresh.setOnRefreshListener(new HookedRefreshListener(this));

		errorView = (ErrorView) rootView.findViewById(R.id.error_view);
		errorView.setListener(this);
		// Stays hidden until a request reports failure; clickRefresh hides it again.
		errorView.setVisibility(View.INVISIBLE);

		setLoadingView(rootView);
	}

	/**
	 * 请求图书列表数据
	 * @param type
	 */
	private void requestBooks(int type,int arg1) {
		// Example: type 0 with pageNo 1 gives ANDROID_URL_DIALOG + "/list?pageSize=10&pageNo=1";
		// type 3 with pageNo 2 gives ANDROID_URL_DIALOG + "/503/list?pageSize=10&pageNo=2".
		String url = "";
		if (type != 0) url = "/50" + type;
		// Replaces the field on each call, so onDestroy cancels only the most recently started
		// request.
		syncThread = new StringSyncThread(handler,
				Constants.ANDROID_URL_DIALOG + url + "/list?pageSize="+10+"&pageNo=" + pageNo, WHAT_DIALOG_BOOK_LIST,arg1);
		syncThread.execute();
	}

	@Override
	public boolean handleMessage(Message msg) {
		JSONObject json = JsonUtil.getJSONObject((String)msg.obj);
		JSONObject data;
		JSONArray list;
		int pageCount;
		JsonUtil.getString(json, "message");
		switch (msg.what) {
			case WHAT_DIALOG_BOOK_LIST:
				// The loading and refresh indicators stop before the result check, so they stop on
				// both success and failure.
				disLoading();
				swipeRefresh.setRefreshing(false);
				if(JsonUtil.getBoolean(json, "result")){
					data = JsonUtil.getJSONObject(json, "data");
					list = JsonUtil.getJSONArray(data, "items");
					pageCount = JsonUtil.getInt(data, "pageCount");
					LogUtil.logi("datadata",data.toString());
					// arg1 travels from requestBooks through the thread to here; 1223 marks a
					// fresh first-page load, and any other value appends to the books already
					// shown.
					if(msg.arg1 == 1223){
						books.clear();
					}
					// The adapter is notified only when items arrived; an empty page still updates
					// the no-more state below.
					if (list != null && list.length()!=0) {
						JSONObject temp;
						for(int i = 0; i < list.length(); i++) {
							temp = JsonUtil.getJSONObject(list, i);
							books.add(temp);
						}
						LogUtil.logi("listlistlist",books.toString());
						adapter.notifyDataSetChanged();
					}
					// Example: pageNo 2 with pageCount 2 marks the list as having no more pages;
					// pageNo 1 with pageCount 3 only ends the load-more indicator, so another page
					// can be requested.
					if (pageNo >= pageCount){
						recyclerView.setNoMore(true);
					}else{
						recyclerView.loadMoreComplete();
					}
				}else{
					// A failed result only shows the error view and leaves books and pageNo
					// unchanged.
					errorView.setVisibility(View.VISIBLE);
				}
				break;
		}
		return super.handleMessage(msg);
	}


	@Override
	public void OnHookedBookClick(JSONObject book) {
		Intent intent = new Intent(getActivity(),HookedDetailActivity.class);
		int bookId = JsonUtil.getInt(book, "bookId");
		String bookName = JsonUtil.getString(book, "bookName");
		// Chapter, position and progress extras are added only when a saved bookmark exists;
		// otherwise the detail screen receives just the id and name.
		HookedBookmark bookmark = BookmarkService.lastHookedBookmark(bookId);
		intent.putExtra("bookId",bookId);
		intent.putExtra("bookName",bookName);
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
				// toggleTypeMenu flips typeMenuOpen, so the icon and grid lines below read the new
				// state; while the menu is open the grid is disabled and stops nested scrolling.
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
			menuEnimator = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.read_bottom_in);
		} else {
			menuEnimator = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.read_bottom_out);
		}

		typeLayout.startAnimation(menuEnimator);
		typeLayout.setVisibility(open ? View.VISIBLE :View.INVISIBLE);
	}

	class SpacingDecoration extends RecyclerView.ItemDecoration {
		private int spacing;
		public SpacingDecoration(int spacing) {
			this.spacing = spacing;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// Only the left and bottom offsets are set; with spacing 2, each item sits 2 px in
			// from the left and has 2 px below it.
			outRect.left = spacing;
			outRect.bottom = spacing;
		}
	}

	/**
	 * 类型选择列表适配器
	 */
	public class TypeListAdapter extends BaseAdapter {
		LayoutInflater inflater;
		/**
		 * Six fixed labels, so positions 0 to 5 are the only ones getView derives icons for.
		 */
		public List<String> types = new ArrayList<>(Arrays.asList("悬疑","社会","游戏","科幻","玄幻","古言"));
		public TypeListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return types.size();
		}

		@Override
		public Object getItem(int position) {
			return types.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activity_hooked_read_item2, parent, false);
				holder = new ItemViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.item2_img);
				holder.label = (TextView) convertView.findViewById(R.id.item2_text);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			// Takes the drawable id by offset, which assumes consecutive ids after
			// hooked_book_one; position 0 uses the id one past it, and position 5 uses the sixth
			// one past it.
			int id = R.drawable.hooked_book_one + position +1;
			holder.icon.setBackgroundResource(id);
			holder.label.setText(types.get(position));
			return convertView;
		}

		class ItemViewHolder {
			ImageView icon;
			TextView label;
		}
	}

	/**
	 * Post-increment returns the current page and then advances the field; with pageNo 1 it
	 * returns 1 and leaves pageNo at 2.
	 */
	public static int nextPageNo(HookedFragment dialogFragment){
		return dialogFragment.pageNo++;
	}

	/**
	 * Assigns the page number and returns the assigned value.
	 */
	public static int setPageNo(HookedFragment dialogFragment,int no){
		return dialogFragment.pageNo = no;
	}


	public static ImageView getTypeButton(HookedFragment hookedFragment) {
		return hookedFragment.typeButton;
	}

	public static TextView getTypeNameText(HookedFragment hookedFragment) {
		return hookedFragment.typeNameText;
	}

	public static HookedRecyclerAdapter getAdapter(HookedFragment hookedFragment) {
		return hookedFragment.adapter;
	}

	public static TypeListAdapter getTypeAdapter(HookedFragment hookedFragment) {
		return hookedFragment.typeAdapter;
	}

	public static SRecyclerView getRecyclerView(HookedFragment hookedFragment) {
		return hookedFragment.recyclerView;
	}

	public static List getBooks(HookedFragment hookedFragment) {
		return hookedFragment.books;
	}

	public static void requestBooks(HookedFragment hookedFragment,int type,int arg1){
		hookedFragment.requestBooks(type,arg1);
	}

	public static void toggleTypeMenu(HookedFragment hookedFragment,boolean open){
		hookedFragment.toggleTypeMenu(open);
	}

	@Override
	public void clickRefresh() {
		errorView.setVisibility(View.INVISIBLE);
		loading();
		pageNo = 1;
		requestBooks(0,1223);
	}
}
