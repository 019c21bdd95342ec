/*
 * Shows the user's book shelf in a RecyclerView that switches between a three-column grid and a
 * single-column list. It loads shelf books from the local database on a single background
 * executor, and it requests recommended books over the network with StringSyncThread. Replies come
 * back to handleMessage, keyed by message what: 7 for the first-recommend list, 82421245 for one
 * recommended book and 4 for unfollow replies. A long press enters edit mode, attaches drag
 * support and shows a bottom popup with delete, mode and done buttons. Deletion unfollows the
 * first selected book, and only after that succeeds does it delete the selection locally and
 * request the rest; deletedIds, failedIds and deleteDone track the batch.
 */
package com.solviro.reader.activity.home.shelf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ShelfLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.application.MJPushUtil;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MyItemTouchHelperExtend;
import com.solviro.reader.util.SiteTypeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CancelDialogListener;
import unnamed.DeleteConfirmListener;
import unnamed.LocalEventReceiver;
import unnamed.ServerMsgReceiver;
import unnamed.ShelfBookOpenCopyTask;
import unnamed.ShelfBookOpenTask;
import unnamed.ShelfLoadTask;
import unnamed.ShelfRefreshListener;

/**
 * 网格的书架Fragment
 */
public class ShelfFragmentGrid extends BaseFragment implements View.OnClickListener,
		ShelfBookAdapter.OnBookClickListener, ShelfBookAdapter.OnStartDragListener,
		ShelfBookAdapter.onBookLongClickListener {

	/**
	 * Both receivers are built with this fragment. They are registered with the activity in
	 * onAttach and unregistered in onDestroy, so each attach is paired with one removal.
	 */
	private BroadcastReceiver localEventReceiver = new LocalEventReceiver(this);
	private BroadcastReceiver serverMsgReceiver = new ServerMsgReceiver(this);
	private final int reloadInterval = 60000;

	private PopupWindow popupWindow;
	private AlertDialog.Builder deleteDialogBuilder;
	/**
	 * Recomputed from the adapter's selection after each check toggle, and read when the delete
	 * confirmation text is built.
	 */
	private int selectedCount = 0;
	private RecyclerView recyclerView;
	private MyItemTouchHelperExtend itemTouchHelper;

	private SwipeRefreshLayout swipeRefreshLayout;
	private Book selectedBook;

	private ItemTouchHelper.Callback touchCallback;
	private ShelfBookAdapter shelfAdapter;

	ViewGroup rootView;
	private RelativeLayout popupDeleteLayout;
	private View emptyView;
	/**
	 * Snapshot of the adapter's selected ids, taken when a delete batch starts. handleMessage
	 * compares a reply's book id with its first element, and compares its size with deletedIds to
	 * detect the end of the batch.
	 */
	private List<Integer> selectedBookIds;
	private List<Book> shelfBookList = new ArrayList<Book>();

	/**
	 * True between openEditMode and exitEditMode. While it is set, a book click toggles that
	 * book's check instead of opening the reader.
	 */
	private boolean editMode;

	private View loadingView;
	private SimpleDraweeView loadingGifImage;
	private DraweeController gifController;

	private TextView deleteCountView;
	private ImageView deleteImageView;
	private ImageView modeImageView;
	private ImageView okImageView;

	private View footerView;
	private View reloadView;

	/**
	 * Overwritten by every cancelFollowRequest, so it references only the most recent unfollow
	 * request.
	 */
	private StringSyncThread followSyncThread;
	/**
	 * Created lazily and cleared by startDeleteBooks at the start of each batch; it collects the
	 * ids whose unfollow reply reported success.
	 */
	private List<Integer> deletedIds;
	/**
	 * Starts true and is set false by startDeleteBooks. It becomes true again only when every
	 * selected id has been reported deleted, so a single failed reply leaves it false.
	 */
	private boolean deleteDone = true;

	/**
	 * Cleared together with deletedIds; it collects ids whose unfollow reply had a false result.
	 */
	private List<Integer> failedIds;

	private final String notLoggedInMsg = "您尚未登录";
	private final String loginHintMsg = "请先登录";

	/**
	 * Created in onCreate, so it exists before onCreateView queues the initial load.
	 */
	private ShelfDataLoader shelfLoader;// 数据加载器

	/**
	 * Shared by both recommendation requests, so it holds whichever request was started last.
	 */
	private StringSyncThread syncThread;
	/**
	 * These two values are also what gets stored under config_shelf_model.
	 */
	public static final int RECYCLER_MODEL_LIST = 0x01;
	public static final int RECYCLER_MODEL_GRID = 0x02;
	private int recyclerModel = RECYCLER_MODEL_GRID;

	private int shelfLoadType;

	/**
	 * Set through setSkipInitialLoad. It only matters if set before onCreateView, where true skips
	 * the first database load.
	 */
	private boolean skipInitialLoad = false;

	/**
	 * These static methods take the fragment as an argument and read or call its private members.
	 * They give the receivers, listeners and tasks built with this fragment access to its state.
	 */
	public static SwipeRefreshLayout getSwipeRefreshLayout(ShelfFragmentGrid grid) {
		return grid.swipeRefreshLayout;
	}

	public static RecyclerView getRecyclerView(ShelfFragmentGrid grid) {
		return grid.recyclerView;
	}

	public static View getLoadingView(ShelfFragmentGrid grid) {
		return grid.loadingView;
	}

	public static PopupWindow getPopupWindow(ShelfFragmentGrid grid) {
		return grid.popupWindow;
	}

	public static View getEmptyView(ShelfFragmentGrid grid) {
		return grid.emptyView;
	}

	public static ShelfBookAdapter getShelfAdapter(ShelfFragmentGrid grid) {
		return grid.shelfAdapter;
	}

	public static List getShelfBookList(ShelfFragmentGrid grid) {
		return grid.shelfBookList;
	}

	public static void updateEmptyViewOf(ShelfFragmentGrid grid) {
		grid.updateEmptyView();
	}

	public static void showToastOf(ShelfFragmentGrid grid, int resId) {
		grid.showToast(resId);
	}

	public static void refreshBookOf(ShelfFragmentGrid grid, int what, int bookId) {
		grid.refreshBook(what, bookId);
	}

	public static void showToastOf(ShelfFragmentGrid grid, String text) {
		grid.showToast(text);
	}

	public static boolean isDeleteDone(ShelfFragmentGrid grid) {
		return grid.deleteDone;
	}

	/**
	 * Returns the value it stored, so a caller can use the assignment inline.
	 */
	public static boolean setSkipInitialLoad(ShelfFragmentGrid grid, boolean skip) {
		grid.skipInitialLoad = skip;
		return skip;
	}

	public static void reloadAllOf(ShelfFragmentGrid grid) {
		grid.reloadAll();
	}

	public static void deleteSelectedBooksOf(ShelfFragmentGrid grid) {
		grid.deleteSelectedBooks();
	}

	/**
	 * Only stores the model; the layout changes when applyRecyclerModel runs. Example:
	 * setRecyclerModel(5) matches no case, leaves recyclerModel as it was, and returns 2.
	 */
	public int setRecyclerModel(int model) {
		switch (model) {
		case RECYCLER_MODEL_LIST:
			recyclerModel = 0x01;
			break;
		case RECYCLER_MODEL_GRID:
			recyclerModel = 0x02;
			break;
		default:
			model = RECYCLER_MODEL_GRID;
			break;
		}
		return model;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Server messages arrive with action "mqtt_notify" and local shelf events with
		// "local_notify", both on the attaching activity.
		activity.registerReceiver(serverMsgReceiver, new IntentFilter(
				"mqtt_notify"));
		activity.registerReceiver(localEventReceiver, new IntentFilter(
				"local_notify"));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shelfLoader = new ShelfDataLoader(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.logd("ShelfFragmentGrid", "onCreateView...");
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_shelf,
				container, false);

		loadingView = rootView.findViewById(R.id.loading_view);

		loadingGifImage = (SimpleDraweeView) loadingView
				.findViewById(R.id.gif_loading);

		// The loading animation is a gif read from the app's assets by Fresco and played
		// automatically once it is set on the view.
		String gifUrl = "asset:///loading.gif";

		gifController = Fresco.newDraweeControllerBuilder().setUri(gifUrl)
				.setAutoPlayAnimations(true).build();
		loadingGifImage.setController(gifController);

		footerView = inflater.inflate(R.layout.infinite_footer_view, null);

		emptyView = rootView.findViewById(R.id.empty_view);

		// The reload view is stacked over the whole root at match-parent size, and its clicks go
		// to onClick.
		reloadView = inflater.inflate(R.layout.shelf_reload, null);
		reloadView.setOnClickListener(this);

		rootView.addView(reloadView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// 设置加载中的界面组件
		setLoadingView(rootView);

		swipeRefreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.layout_swipe);

		swipeRefreshLayout.setEnabled(true);
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple,
				android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// Pull-to-refresh is delegated to ShelfRefreshListener, which holds this fragment.
		swipeRefreshLayout.setOnRefreshListener(new ShelfRefreshListener(this));// 启用下拉刷新

		shelfAdapter = new ShelfBookAdapter(getActivity());

		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyler_shelf);

		// Restores the saved layout mode; grid is used when nothing has been stored yet.
		recyclerModel = ConfigService.getIntValue("config_shelf_model", RECYCLER_MODEL_GRID);

		setRecyclerModel(recyclerModel);// 设置是list还是Grid
		// Must come after shelfAdapter and recyclerView are set, because applyRecyclerModel
		// attaches the adapter and sets its grid flag.
		applyRecyclerModel();

		// The drag helper is built here but attached to the list only in openEditMode, so items
		// can be dragged only in edit mode.
		touchCallback = new SimpleItemTouchHelperCallback(shelfAdapter,
				getActivity());

		itemTouchHelper = new MyItemTouchHelperExtend(touchCallback);

		shelfAdapter.setOnBookClickListener(this);
		shelfAdapter.setOnBookLongClickListener(this);
		shelfAdapter.setOnStartDragListener(this);

		DefaultItemAnimator animator = new DefaultItemAnimator();
		recyclerView.setItemAnimator(animator);
		// In grid mode applyRecyclerModel already installed an animator; this one replaces it. A
		// zero change duration makes notifyItemChanged on a check toggle redraw the item without a
		// cross-fade.
		recyclerView.getItemAnimator().setChangeDuration(0);

		if (!skipInitialLoad) {
			// Type 1 with clear=true is the same full reload that reloadAll queues.
			shelfLoadType = 1;
			System.out.println("--->onCreateView执行updateBookShelfTask.doTask(true, typeAll);");
			shelfLoader.load(true, shelfLoadType);
		}

		LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
		// The popup menu is inflated once per view creation. It is shown at the bottom on a long
		// press and dismissed by exitEditMode.
		View view = mLayoutInflater.inflate(R.layout.popup_book_shelf_menu,
				null);
		popupDeleteLayout = (RelativeLayout) view
				.findViewById(R.id.layout_popup_book_shelf_del);
		popupDeleteLayout.setOnClickListener(this);
		deleteCountView = (TextView) view
				.findViewById(R.id.textView_popup_book_shelf_del_count);
		deleteImageView = (ImageView) view
				.findViewById(R.id.imageView_popup_book_shelf_del);

		modeImageView = (ImageView) view
				.findViewById(R.id.imageView_popup_book_shelf_mode);
		modeImageView.setOnClickListener(this);
		okImageView = (ImageView) view
				.findViewById(R.id.imageView_popup_book_shelf_ok);
		okImageView.setOnClickListener(this);

		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.anim_bottom_popwindow);

		// 控制书架的表现形式，列表形式还是网格
		if (recyclerModel == RECYCLER_MODEL_GRID) {
			// The icon shows the mode a tap switches to: the list icon in grid mode and the grid
			// icon in list mode.
			modeImageView.setImageResource(R.drawable.selector_shelf_mode_list);
		} else {
			modeImageView.setImageResource(R.drawable.selector_shelf_mode_grid);
		}

		// Drops the cached first-recommend reply before requesting it again; handleMessage case 7
		// writes the fresh reply back under the same URL.
		StringHelper.deleteCache(SiteTypeUtil.getShelfFirstRecommendUrl());
		
		//获取渠道推荐书id
		if (getRecommendBookId() != 0 ) {
			//已登录
			if (ReaderApplication.getInstance().userIsLogin()) {
				// With a recommend id set, the first-recommend list is requested only for
				// logged-in users. With no id (0), the else branch requests it regardless of
				// login.
				loadRecommendShelfFromNet();
			}
		}else {
			//未获取到推荐id
			loadRecommendShelfFromNet();
		}
		
		// Independent of the branch above, so both requests can be in flight at once and answer on
		// the same handler.
		loadRecommendBookNet();
		
		System.out.println("--->书架中获得了渠道中书id=" + getRecommendBookId());
		return rootView;
	}

	public void loadRecommendShelfFromNet() {
				// The reply arrives in handleMessage with what 7.
				syncThread = new StringSyncThread(handler,
						SiteTypeUtil.getShelfFirstRecommendUrl(),
						7, true);
				syncThread.execute();
	}
	
	public void loadRecommendBookNet() {
		// With no recommend id (0) nothing is sent. Example: id 1234 requests "/book/1234", and
		// the reply arrives with what 82421245.
		if (getRecommendBookId() != 0) {
			syncThread = new StringSyncThread(
					handler,
					"/book/" + getRecommendBookId(), 82421245,true);
			
			syncThread.execute();
		}
	}

	/**
	 * 从网络获得否推荐的数据
	 * 
	 * @param ret
	 * @return
	 */
	private List<Book> parseRecommendBooks(String ret) {
		// Expects {"result":true,"data":[{"items":[...]}]} and uses only the first element of
		// data. Items already in the local store, where BookService.getBook is non-null, are
		// skipped, so recommendations never repeat a stored book. It returns an empty list, never
		// null, when the result is false or missing.
		List<Book> bookList = new ArrayList<Book>();

		JSONObject jObject = JsonUtil.getJSONObject(ret);
		if (jObject != null) {
			boolean result = JsonUtil.getBoolean(jObject, "result");
			if (result) {
				JSONArray array = JsonUtil
						.getJSONArray(jObject, "data");
				JSONObject subObject = null;
				if (array != null && array.length() > 0) {
					try {
						subObject = (JSONObject) array.get(0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// When data is missing or empty, subObject is still null here and is what gets
				// passed to the items lookup.
				array = JsonUtil.getJSONArray(subObject, "items");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						try {
							// A JSONException on one item is printed and that item is skipped; the
							// loop continues with the next.
							Book book = parseRecommendBook((JSONObject) array
									.get(i));
							System.out
									.println("ShelfFragmentGrid.getRecommendBookList"
											+ book);
							if (book != null) {
								Book ibook = BookService.getBook(book
										.getBookId());
								System.out
										.println("ShelfFragmentGrid.getRecommendBookList book is exists."
												+ (book != null));
								if (ibook == null) {
									bookList.add(book);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

			}
		}

		return bookList;
	}

	/**
	 * Reads the recommend-list keys: bookId, iconUrlSmall, boolean finished mapped to 1 or 0,
	 * bookName, authorName, and content stored as the introduction. It flags the book both
	 * showRecommend and recommend.
	 */
	private Book parseRecommendBook(JSONObject jObject) {
		if (jObject == null) {
			return null;
		}

		Book book = new Book();
		book.setBookId(JsonUtil.getInt(jObject, "bookId"));
		book.setIconUrlSmall(JsonUtil.getString(jObject,
				"iconUrlSmall"));
		book.setFinished(JsonUtil.getBoolean(jObject, "finished") ? 1
				: 0);

		String bookName = JsonUtil.getString(jObject, "bookName");
		book.setBookName(bookName);
		book.setAuthorName(JsonUtil.getString(jObject, "authorName"));
		book.setIntroduce(JsonUtil.getString(jObject, "content"));
		// 只让推荐的可以赋值
		book.setShowRecommend(true);

		book.setRecommend(true);

		return book;
	}

	/**
	 * Used for the single recommended book reply, whose keys differ from the list: name, author,
	 * introduce and a numeric finished. showRecommend is false, but recommend is still true.
	 */
	private Book parseShelfBook(JSONObject jObject) {
		if (jObject == null) {
			return null;
		}

		Book book = new Book();
		book.setBookId(JsonUtil.getInt(jObject, "bookId"));
		book.setIconUrlSmall(JsonUtil.getString(jObject,
				"iconUrlSmall"));
		// 构建的数据中，finished为数字
		book.setFinished(JsonUtil.getInt(jObject, "finished"));

		String bookName = JsonUtil.getString(jObject, "name");
		book.setBookName(bookName);
		book.setAuthorName(JsonUtil.getString(jObject, "author"));
		book.setIntroduce(JsonUtil.getString(jObject, "introduce"));

		book.setShowRecommend(false);

		book.setRecommend(true);

		return book;
	}

	/**
	 * 让RecyclerView按照list或Grid显示
	 */
	private void applyRecyclerModel() {
		// 为RecyclerView设置相关内容
		if (recyclerView != null) {
			if (recyclerModel == RECYCLER_MODEL_GRID) {// 以网格方式显示
				// The grid uses three columns. The adapter is set again on every switch so the
				// list is rebuilt under the new layout manager.
				ShelfLayoutManager linearLayoutGrid = new ShelfLayoutManager(
						getActivity(), 3);// 3列
				recyclerView.setLayoutManager(linearLayoutGrid);
				recyclerView.setAdapter(shelfAdapter);

				recyclerView.setHasFixedSize(true);

				// Only the grid branch installs a fresh animator, which is why callers set the
				// change duration again after this method.
				recyclerView.setItemAnimator(new DefaultItemAnimator());
				if (shelfAdapter != null) {
					// Keeps the adapter's own grid flag in step with the layout manager chosen
					// here.
					shelfAdapter.setIsGridView(true);
				}
			} else {// 以单列、列表方式显示
				LinearLayoutManager linearLayoutList = new LinearLayoutManager(
						getActivity());
				recyclerView.setLayoutManager(linearLayoutList);
				recyclerView.setAdapter(shelfAdapter);

				recyclerView.setHasFixedSize(true);
				
				if (shelfAdapter != null) {
					shelfAdapter.setIsGridView(false);
				}
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		// 如果书架处于编辑模式，退出编辑
		if (editMode) {
			// Leaving edit mode on pause also dismisses the popup window.
			exitEditMode();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(serverMsgReceiver);
		getActivity().unregisterReceiver(localEventReceiver);
		// Shuts down the loader's thread and clears it. getExecutor builds a new executor if
		// anything queues a load afterwards.
		if (shelfLoader != null && shelfLoader.executor != null) {
			shelfLoader.executor.shutdown();
			shelfLoader.executor = null;
		}
	}

	/**
	 * 删除掉原有的列表数据，全部重载
	 */
	private void reloadAll() {
		// Clears the current list and reloads with type 1, the same as the first load.
		shelfLoader.load(true, 1);
	}

	public void reloadShelfFromDB(boolean clear, int bookSort) {
		// A book id of 0 is passed through as the default.
		reloadShelfFromDB(clear, bookSort, 0);
	}

	/**
	 * 是否需要清空后重新加载
	 * 
	 * @param clear
	 *            true/false
	 */
	public void reloadShelfFromDB(boolean clear, int bookSort, int bookId) {
		LogUtil.logd("ShelfFragmentGrid", String.format("重新加载书架，是否需要清空：%b，类型：%d，bookId=%d",
				clear, bookSort, bookId));
		shelfLoader.load(clear, bookSort, bookId);
	}

	/**
	 * 不清空原有数据，从数据库重新加载书架
	 */
	private void refreshBook(int what, int bookId) {
		// Keeps the current list and passes the message code through as the load type. Example:
		// refreshBookOf(grid, 3, 77) queues load(false, 3, 77).
		reloadShelfFromDB(false, what, bookId);
	}

	/**
	 * 处理后台交互消息
	 * 
	 * @param msg
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Replies that arrive after the fragment is destroyed or detached are dropped, returning
		// false.
		if (onDestory || !isAdded()) {
			return false;
		}
		String ret = (String) msg.obj;

		LogUtil.logd("handleMessage", ret);

		JSONObject jObject = JsonUtil.getJSONObject(ret);
		String code = JsonUtil.getString(jObject, "code");
		// An "ac-62" code resets the stored user id to 0 for any request type, before the switch
		// below runs.
		if ("ac-62".equals(code)) {
			LogUtil.logd("ShelfFragmentGrid", "--->用户没有登录");
			ReaderApplication.getInstance().setUserId(0);
		}

		switch (msg.what) {
		// Reply to the single recommended book request. Its "book" field is read as a string and
		// parsed again, and the book is added to the adapter as a recommendation. The raw reply is
		// then cached under /book/<id>.
		case 82421245: {
			//查询推荐书的逻辑
			//接受到查询推荐书的通知时，查询一本推荐书
			boolean result = JsonUtil.getBoolean(jObject, "result");
			if (result) {
				int recommandBookId = getRecommendBookId();
				String data = JsonUtil.getString(jObject, "book");
				
				JSONObject bookObject = JsonUtil.getJSONObject(data);
				if (bookObject != null) {
					// 书数据
					Book shelfRecommendBook = 
							parseShelfBook(bookObject);
					
					shelfAdapter.addRecommendBook(shelfRecommendBook);
					
					//为推荐书快捷链接生成此链接的缓存
					String bookUrl = "/book/"+recommandBookId;
					StringHelper.saveCacheString(ret, bookUrl);
					//如果跳过打开阅读器加载，需要在此处打开阅读器
					if (getActivity().getIntent().getBooleanExtra("wifiToRead", false)) {
						Intent intent = getActivity().getIntent();
						// The extra is removed before opening, so a later reply on the same intent
						// does not open the reader again.
						intent.removeExtra("wifiToRead");
						// The chapter comes from the launching intent, defaulting to 0, not from a
						// bookmark.
						int chapterId = getActivity().getIntent().getIntExtra("chapterId", 0);
						openReadActivity(shelfRecommendBook,chapterId);
					}
				}
				
			}
    		break;
		}
		// Reply to the first-recommend list. parseRecommendBooks never returns null, so the
		// adapter's header books are always replaced on a true result, and the raw reply is cached
		// under the URL cleared in onCreateView.
		case 7: {
			// 新用户构建图书
			LogUtil.logd("WHAT_SHELF_FIRST_RECOMMEND", ret);
			boolean result = JsonUtil.getBoolean(jObject, "result");
			if (result) {
				// 可能是多本书
				//解析首次推荐书
				List<Book> recommendBooks = parseRecommendBooks(ret);
				if (recommendBooks != null) {						
					shelfAdapter.resetHeaderBook(recommendBooks);
				}
				
				//为快捷链接生成此链接的缓存
				String bookUrl = SiteTypeUtil.getShelfFirstRecommendUrl();
				StringHelper.saveCacheString(ret, bookUrl);
				updateEmptyView();
			}
			break;
		}
		case 4: {
			// arg1 carries the id of the book named in the request made by cancelFollowRequest.
			int bookId = msg.arg1;
			if (ReaderApplication.getInstance().userIsLogin()) {
				boolean result = JsonUtil.getBoolean(jObject, "result");
				if (result) {
					// 添加到删除成功的list中
					deletedIds.add(bookId);
					LogUtil.logd("ShelfFragmentGrid", "--->删除图书成功:"
							+ deletedIds.size() + "个,bookId=" + bookId);
					// Only a success for the first selected id deletes the whole selection locally
					// and sends the remaining requests. Example: with [11,12,13], the success for
					// 11 deletes all three locally and requests 12 and 13; their successes bring
					// deletedIds to size 3, which ends the batch.
					if (selectedBookIds.size()>0 && bookId == selectedBookIds.get(0)) { // 第一本删除成功，删除本地内容并请求删除其余图书
						deleteBooks(selectedBookIds);
						deleteRemainingBooks(selectedBookIds);
					}
				} else {
					// 添加到删除失败的list中
					failedIds.add(bookId);
					LogUtil.logd("ShelfFragmentGrid", "--->删除图书失败:"
							+ failedIds.size() + "个,bookId=" + bookId);
				}

				// Counts successes only, so any failed reply keeps the sizes unequal and the push
				// tags are not registered again.
				if (selectedBookIds.size() == deletedIds.size()) {// 删除全部成功
					deleteDone = true;
					LogUtil.logd("ShelfFragmentGrid",
							"--->删除全部图书成功:" + deletedIds.size() + "个");

					// 同步到服务器上
					MJPushUtil.registerBookTags(getActivity(),
							BookService.listBookShelf());
				}
			} else {
				// If the user is no longer logged in when the reply arrives, it is ignored apart
				// from the toast, and deleteDone stays false.
				LogUtil.logd("ShelfFragmentGrid", "--->删除图书发现用户未登录");
				showToast(notLoggedInMsg);
			}
			break;
		}
		default:
			break;
		}

		return true;
	}

	/**
	 * FLAG_NOT_TOUCHABLE blocks touches on the whole activity window until enableClick clears it,
	 * so each call needs a matching enableClick.
	 */
	public void disableClick() {
		Activity ac = getActivity();
		if (ac != null && ac.getWindow() != null)
			ac.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

	public void enableClick() {
		Activity ac = getActivity();
		if (ac != null && ac.getWindow() != null)
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

	/**
	 * 打开阅读器界面阅读此书
	 */
	private void openReadActivity(Book book) {

		// Returns quietly when detached. The stored copy of the book takes precedence over the one
		// passed in.
		if (getActivity() == null) {
			return;
		}

		int bookId = book.getBookId();
		boolean isRecommend = book.isRecommend();

		Intent intent = new Intent(getActivity(), ReadActivity.class);
		intent.putExtra("bookId", bookId);

		// 获得本地图书
		Book localBook = BookService.getBook(bookId);
		Book readBook = null;
		if (localBook != null) {// 不为空值，使用
			readBook = localBook;
		} else {
			readBook = book;
		}
		intent.putExtra("book", readBook);

		Bookmark bookmark = BookmarkService.getBookmark(bookId);
		// Without a bookmark no chapterId extra is sent.
		if (bookmark != null) {// 按照阅读器的加载加载
			intent.putExtra("chapterId", bookmark.getChapterId());
		}

		getActivity().startActivity(intent);
		
		// ShelfBookOpenTask runs on the handler 600 ms after the reader is started.
		handler.postDelayed(new ShelfBookOpenTask(this, bookId), 600);
	}
	
	private void openReadActivity(Book book,int chapterId){
		// Variant for the wifiToRead launch: the chapter comes from the caller rather than from a
		// bookmark, and ShelfBookOpenCopyTask is posted instead.
		if (getActivity() == null) {
			return;
		}
		
		int bookId = book.getBookId();
		
		boolean isRecommend = book.isRecommend();

		Intent intent = new Intent(getActivity(), ReadActivity.class);
		intent.putExtra("bookId", bookId);

		// 获得本地图书
		Book localBook = BookService.getBook(bookId);
		Book readBook = null;
		if (localBook != null) {// 不为空值，使用
			readBook = localBook;
		} else {
			readBook = book;
		}
		intent.putExtra("book", readBook);
		
		intent.putExtra("chapterId", chapterId);

		getActivity().startActivity(intent);

		handler.postDelayed(new ShelfBookOpenCopyTask(this, bookId), 600);
	}
	
	@Override
	public void onBookClick(View view, Book book) {
		onBookClicked(view, book);
	}

	@Override
	public void onBookLongClick(View view, Book book) {
		// The first long press enters edit mode with the pressed book checked. Later long presses
		// only reshow the popup if it has been dismissed.
		if (!editMode) {
			openEditMode(book);
		}
		if ((editMode && popupWindow != null && !popupWindow.isShowing())
				&& getActivity() != null) {
			// dip2px of 0 gives no vertical offset, so the popup sits flush with the bottom of the
			// root.
			popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0,
					DensityUtil.dip2px(getActivity(), 0));
		}
	}

	@Override
	public void onStartDrag(View view) {

		// Only logs the number of attached child views; dragging itself is handled by the touch
		// helper.
		int t = recyclerView.getChildCount();
		System.out.println("getChildCount = " + t);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shelf_header:
			ConfigService.saveValue("config_shelf_model", true);
			break;
		case R.id.layout_popup_book_shelf_del: {
			// The dialog appears only when at least one book is checked. Its buttons hand control
			// to DeleteConfirmListener and CancelDialogListener, both built with this fragment.
			selectedCount = shelfAdapter.getSelectedBooks().size();
			if (selectedCount > 0 && getActivity() != null) {
				deleteDialogBuilder = new AlertDialog.Builder(getActivity());
				deleteDialogBuilder.setTitle("提示");
				deleteDialogBuilder.setMessage("您确定要删除这"
						+ selectedCount + "本图书吗?");

				deleteDialogBuilder.setPositiveButton("删除",
						new DeleteConfirmListener(this));
				deleteDialogBuilder.setNegativeButton("取消",
						new CancelDialogListener(this));

				deleteDialogBuilder.show();
			}
			break;
		}
		case R.id.imageView_popup_book_shelf_mode: {
			// Flips the mode, rebuilds the layout, swaps the icon and persists the new mode. The
			// change duration is set to zero again because applyRecyclerModel may have replaced
			// the animator.
			if (recyclerModel == RECYCLER_MODEL_GRID) {
				setRecyclerModel(RECYCLER_MODEL_LIST);
				applyRecyclerModel();
				modeImageView
						.setImageResource(R.drawable.selector_shelf_mode_grid);
				// config_shelf_model
				ConfigService.saveValue("config_shelf_model", RECYCLER_MODEL_LIST);
				if (recyclerView.getItemAnimator() != null) {

					recyclerView.getItemAnimator().setChangeDuration(0);
				} else {
					recyclerView.setItemAnimator(new DefaultItemAnimator());
					recyclerView.getItemAnimator().setChangeDuration(0);
				}
			} else {
				setRecyclerModel(RECYCLER_MODEL_GRID);
				applyRecyclerModel();
				modeImageView
						.setImageResource(R.drawable.selector_shelf_mode_list);
				// config_shelf_model
				ConfigService.saveValue("config_shelf_model", RECYCLER_MODEL_GRID);
				if (recyclerView.getItemAnimator() != null) {
					recyclerView.getItemAnimator().setChangeDuration(0);
				} else {
					recyclerView.setItemAnimator(new DefaultItemAnimator());
					recyclerView.getItemAnimator().setChangeDuration(0);
				}
			}
			break;
		}
		case R.id.imageView_popup_book_shelf_ok:
			exitEditMode();
			break;
		default:
			break;
		}
	}

	private void deleteSelectedBooks() {
		// Deletion needs both a network connection and a logged-in user; otherwise it only shows a
		// toast and nothing is sent.
		if (ReaderApplication.getInstance().isNetworkConnected()) { // 网络正常
			if (ReaderApplication.getInstance().userIsLogin()) {// 用户已经登录才执行删除用户书架上的东西
				selectedBookIds = shelfAdapter.getSelectedBookIds();
				startDeleteBooks(selectedBookIds);
			} else {
				LogUtil.logd("ShelfFragmentGrid", "用户未登录，不执行删除操作");
				showToast(notLoggedInMsg);
			}
		} else {
			LogUtil.logd("ShelfFragmentGrid", "设备未联网，不执行删除操作");
			showToast(R.string.network_fail);
		}
	}

	/**
	 * 删除本地数据库和界面列表上的图书，整个动作需要再退出编辑模式前完成，否则可能出现无法更新界面的情况。 bookId
	 */
	private void deleteBooks(List<Integer> bookIds) {

		// A null or empty list does nothing. Each id is removed from the local store and from the
		// adapter, and the empty view is updated once at the end.
		if (bookIds == null || bookIds.size() <= 0) {
			return;
		}

		for (int i = 0; i < bookIds.size(); i++) {// 删除并更新
			BookService.delBook(bookIds.get(i));
			shelfAdapter.removeBook(bookIds.get(i));
		}

		updateEmptyView();
	}

	/**
	 * 发送删除图书的命令
	 * 
	 * @param bookIds
	 */
	private void startDeleteBooks(List<Integer> bookIds) {
		// Resets batch state and requests only the first id. The rest wait for that reply in
		// handleMessage.
		deleteDone = false;

		if (deletedIds == null) {
			deletedIds = new ArrayList<Integer>();
		} else {
			deletedIds.clear();
		}

		if (failedIds == null) {
			failedIds = new ArrayList<Integer>();
		} else {
			failedIds.clear();
		}

		if (bookIds != null && bookIds.size() > 0) {
			deleteBookRequest(bookIds.get(0));
		}
	}

	/**
	 * 发送删除图书的命令
	 * 
	 * @param bookId
	 */
	private void deleteBookRequest(int bookId) {
		//调用/book/follow/bookId接口
		cancelFollowRequest(bookId);
	}

	/**
	 * 发送删除图书的命令，除队列中的第一个项目以外
	 * 
	 * @param bookIds
	 */
	private void deleteRemainingBooks(List<Integer> bookIds) {
		// 一次性删除所有图书，不包括第一个
		if (bookIds != null && bookIds.size() > 1) {
			// Starts at index 1 because the first id was requested by startDeleteBooks; a
			// one-element list sends nothing here.
			for (int i = 1; i < bookIds.size(); i++) {
				cancelFollowRequest(bookIds.get(i));
			}
		}
	}

	/**
	 * 请求取消书籍被关注,更新成功后，删除本地数据
	 * @param bookId
	 */
	private void cancelFollowRequest(int bookId) {
		//调用/book/follow/bookId接口
		followSyncThread = new StringSyncThread(handler,
				"/book/follow/" + bookId + "?add=false", 4, bookId);
		// Example: book 42 requests "/book/follow/42?add=false". The reply arrives with what 4 and
		// arg1 set to 42.
		followSyncThread.execute();
	}
	
	/**
	 * 返回此书架时，执行的任务
	 */
	public boolean onBack() {
		// Returns true when the back press was used to leave edit mode; otherwise, including after
		// destroy, it returns false so the caller handles it.
		if (onDestory) {
			return false;
		}
		if (editMode) {
			exitEditMode();
			return true;
		}

		return false;
	}

	/**
	 * 书籍被按下的动作，相应不同状态下的不同响应
	 */
	private void onBookClicked(View view, Book book) {
		
		selectedBook = book;
		if (!editMode) {
			if (book != null) {
				// A status of -1 marks a book the user deleted, so it shows a toast instead of
				// opening the reader.
				if (book.getBookStatus() == -1) {
					// 用户删除的书籍
					showToast(R.string.read_book_del);
				} else {
					openReadActivity(book);
				}
			} else {
				showToast(R.string.book_not_exist);
			}
		} else {
			// 尝试更改checked状态
			int position = shelfAdapter.getPositionInList(book.getBookId());
			
			// Recommended books occupy the first positions and cannot be checked. Example: with
			// two recommendations, positions 0 and 1 are ignored and position 2 toggles.
			if (position < shelfAdapter.getRecommmdBookSize()) {
				//推荐书
				System.out.println("--->position="+position+" 是推荐图书，不处理");
			}else {
				// Only the touched item is redrawn. The delete button is clickable and the count
				// visible only while at least one book is checked.
				boolean check = shelfAdapter.getItem(position).isChecked();
				shelfAdapter.getItem(position).setChecked(!check);
				shelfAdapter.notifyItemChanged(position);
				selectedCount = shelfAdapter.getSelectedBooks().size();
				deleteCountView.setText("(" + selectedCount + ")");
				if (selectedCount > 0) {// 如果备选个数>0, 则删除button的clicked enable
					popupDeleteLayout.setClickable(true);
					deleteCountView.setVisibility(View.VISIBLE);
				} else {
					popupDeleteLayout.setClickable(false);
					deleteCountView.setVisibility(View.INVISIBLE);
				}
			}
			
		}
	}

	/**
	 * 进入编辑模式
	 */
	public void openEditMode(Book book) {
		System.out.println("--->openEditMode");

		// Edit mode and drag support are switched on before the pressed book is looked up. If that
		// book is not in the list, the method returns without checking anything or updating the
		// popup controls. Pull-to-refresh stays disabled until exitEditMode.
		editMode = true;

		itemTouchHelper.attachToRecyclerView(recyclerView);
		shelfAdapter.setIsEditMode(editMode);

		// 打开长按项目的checkBox
		int position = shelfAdapter.getPositionInList(book.getBookId());
		if(position < 0)return;
		shelfAdapter.getItem(position).setChecked(true);
		shelfAdapter.notifyItemChanged(position);

		// Starts at 1 and is replaced by the adapter's selected id count whenever that list is
		// non-null.
		selectedCount = 1; // checked为1，项目个数为1
		if (shelfAdapter.getSelectedBookIds() != null) {
			selectedCount = shelfAdapter.getSelectedBookIds().size();
		}

		popupDeleteLayout.setClickable(true);
		deleteCountView.setVisibility(View.VISIBLE);
		deleteCountView.setText("(" + selectedCount + ")");

		// 禁用下拉刷新功能
		swipeRefreshLayout.setEnabled(false);
	}

	/**
	 * 退出编辑模式
	 */
	public void exitEditMode() {
		System.out.println("--->exitEditMode");
		editMode = false;
		shelfAdapter.setIsEditMode(editMode);
		// A full redraw removes the edit controls from every item; the popup is then dismissed and
		// pull-to-refresh re-enabled.
		shelfAdapter.notifyDataSetChanged();
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		swipeRefreshLayout.setEnabled(true);
	}

	/**
	 * 检查config_shelf_reload标志位，是否需要重新加载书架
	 * 
	 * @return true/false
	 */
	private boolean isReloadConfigEnabled() {
		return ConfigService.getBooleanValue("config_shelf_reload");
	}

	/**
	 * 有任何有可能对书架造成改变的操作，修改此标志位，则在返回为活动的情况下自动刷新书架内容
	 */
	public void backToThis() {
		// Reloads with clear and type 1 only while config_shelf_reload is true; the flag is not
		// reset here.
		if (isReloadConfigEnabled()) {
			reloadShelfFromDB(true, 1);
		}
	}

	private void updateEmptyView() {
		// Based on the adapter's item count, not on shelfBookList.
		if (shelfAdapter.getItemCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}
	
	private int getRecommendBookId() {
		return ReaderApplication.getInstance().getRecommendBookId();
	}

	/**
	 * Queues ShelfLoadTask on a single-thread executor, so loads run one at a time in the order
	 * they were queued. The fragment reaches into executor directly in onDestroy, and getExecutor
	 * recreates it when it is null.
	 */
	public static class ShelfDataLoader {

		public final ShelfFragmentGrid grid;

		public ShelfDataLoader(ShelfFragmentGrid grid) {
			this.grid = grid;
		}

		private ExecutorService executor = Executors.newSingleThreadExecutor();

		private ExecutorService getExecutor() {
			if (executor == null) {
				executor = Executors.newSingleThreadExecutor();
			}
			return executor;
		}

		public void load(boolean clear, int type) {
			load(clear, type, 0);
		}

		public void load(boolean clear, int type, int bookId) {
			// Each call queues a task. Example: a clearing reload followed by refreshBook runs in
			// that order, never overlapping.
			getExecutor().execute(new ShelfLoadTask(this, clear, type, bookId));
		}
		
		/**
		 * Static bridge that lets a caller holding the loader run loadOrderedBooks.
		 */
		public static void loadOrdered(ShelfDataLoader loader) {
			loader.loadOrderedBooks();
		}

		/**
		 * Holds the ordered shelf from the most recent loadOrderedBooks call.
		 */
		public List<Book> books;

		/**
		 * Reads the shelf by position. Any book with position 0 or less gets its update time as
		 * its position and is saved; then the shelf is read again so the new positions take
		 * effect. Example: a book with position 0 and update time 1500 gets position 1500.
		 */
		private void loadOrderedBooks() {
			// 开始一个重新加载的过程
			books = BookService.listBookShelfOrderByPosition();
			System.out.println("--->首次从数据库查找书架数据，按顺序排");
			System.out.println("reloadShelfFromDB,shelfSize=" + books.size());
			try {
				// Blocks the calling thread for 100 ms. An interruption is printed, and the method
				// continues.
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			boolean bool = false;
			for (int i = 0; i < books.size(); i++) {
				Book book = books.get(i);
				// 没有位置的书籍用更新时间作为位置
				if (book.getPositionInShelf() <= 0) {
					book.setPositionInShelf(book.getUpdateTime());
					BookService.addOrUpdateBook(book);
					bool = true;
					System.out.println("-->发现没有设置位置的书籍" + book.getBookId()
							+ "，并赋值" + book.getUpdateTime());
				}
			}
			if (bool) {// 数据更新过
				// 根据顺序进行书籍排序
				System.out.println("--->重新从数据库查找书架数据，按顺序排");
				books = BookService.listBookShelfOrderByPosition();
			}
		}

		
	}

}
