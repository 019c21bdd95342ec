/*
 * Shows ranking shelves side by side: a sort list of shelf names on the left and a three-column
 * grid of the selected shelf's books. One request to getRelUrl fills shelves and the parallel
 * bookGroups, and the selected group is copied into books, the list the grid adapter draws.
 * Picking a shelf swaps that copy, and the footer opens the shelf's full list. A tapped book opens
 * from the cached detail reply when there is one, otherwise after a request that carries an
 * incremented openBookVersion while the window ignores touches.
 */
package com.solviro.reader.activity.home.rank;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.booklist.BookListActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.NetUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.OpenLibraryClickListener;
import unnamed.OpenSortClickListener;
import unnamed.RankBookHandlerCallback;
import unnamed.RankRefreshListener;

public class RankFragment extends BaseFragment implements AdapterView.OnItemClickListener, RecyclerViewAdapterRankListItem.OnBookClickListener,
        RecyclerViewAdapterRankListItem.OnFooterClickListener, ErrorView.IErrorViewListener {
    private final int syncType = 1;
    public SwipeRefreshLayout.OnRefreshListener onRefreshListener;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ListView sortListView;
    private TextView titleView;
    private ListViewAdapterRankListSort sortAdapter;
    private RecyclerViewAdapterRankListItem bookAdapter;
    /**
     * shelves and bookGroups share indices: bookGroups.get(i) holds the books of shelves.get(i).
     */
    private List<BaseShelf> shelves = new ArrayList<>();
    /**
     * The same list object is handed to bookAdapter, so it is cleared and refilled in place, never
     * replaced, to keep the grid showing it.
     */
    private List<Book> books = new ArrayList<>();
    private List<List<Book>> bookGroups = new ArrayList<>();
    /**
     * Index into shelves and bookGroups; it is also the sort list's checked row.
     */
    private int selectedPosition = 0;
    private View footerView;
    private ErrorView errorView;
    private View emptyView;
    private StringSyncThread syncThread;

    private View clickedImage;
    private View toolbar;

    public RankFragment() {
        onRefreshListener = new RankRefreshListener(this);
    }

    /** 供外部监听器访问本Fragment的状态 **/
    public static int getOpenBookVersion(RankFragment dream) {
        return dream.openBookVersion;
    }

    public static SwipeRefreshLayout getRefreshLayout(RankFragment dream) {
        return dream.refreshLayout;
    }

    public static View getLoadingView(RankFragment dream) {
        return dream.loadingView;
    }

    public static String getBookUrl(RankFragment dream, int bookId) {
        return dream.buildBookUrl(bookId);
    }

    public static void callShowToast(RankFragment dream, int resId) {
        dream.showToast(resId);
    }

    public static boolean hasDestroyed(RankFragment dream) {
        return dream.onDestory;
    }

    public static View loadingViewOf(RankFragment dream) {
        return dream.loadingView;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout viewContainer = (LinearLayout) inflater.inflate(R.layout.list_view_container_sndream_ranklist, container, false);
        toolbar = viewContainer.findViewById(R.id.toolbar);
        /** 初始化工具栏 **/
        if (toolbar != null) {
            View searchButton = toolbar.findViewById(R.id.btn_toolbar_search);
            searchButton.setOnClickListener(new OpenSortClickListener(this));
            View libraryButton = toolbar.findViewById(R.id.btn_toolbar_library);
            libraryButton.setOnClickListener(new OpenLibraryClickListener(this));
        }
        /** 标题 **/
        titleView = (TextView) viewContainer.findViewById(R.id.textView_rank_title);
        /** 下拉刷新 **/
        refreshLayout = (SwipeRefreshLayout) viewContainer.findViewById(R.id.refreshable_view);
        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
            refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
            refreshLayout.setOnRefreshListener(onRefreshListener);
        }
        /** 侧边排序栏 **/
        sortListView = (ListView) viewContainer.findViewById(R.id.listView_rank_list_sort);
        sortListView.setOnItemClickListener(this);
        /** 书籍列表 **/
        recyclerView = (RecyclerView) viewContainer.findViewById(R.id.recyclerView_rank_list_all);
        /** 初始化错误提示窗口 **/
        errorView = (ErrorView) viewContainer.findViewById(R.id.error_view);
        errorView.setListener(this);
        emptyView = viewContainer.findViewById(R.id.empty_view);
        /** 初始化加载中窗口 **/
        setLoadingView(viewContainer);

        // The request starts before the adapters below are created; its reply is handled in
        // childHandleMessage, which uses sortAdapter and bookAdapter.
        loadDataFromNet();

        /** 排序列表适配器 **/
        sortAdapter = new ListViewAdapterRankListSort(getActivity(), shelves);
        sortListView.setAdapter(sortAdapter);
        sortListView.setOnItemClickListener(this);

        bookAdapter = new RecyclerViewAdapterRankListItem(getActivity(), books);
        bookAdapter.setOnBookClickListener(this);
        bookAdapter.setOnFooterClickListener(this);
        recyclerView.setAdapter(bookAdapter);
        // Three columns; with the default span lookup every item, the footer included, takes one
        // cell.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Inflated once here and handed to bookAdapter on the first successful load only.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_rank_footer, null);

        loading();
        /** 初始化部分API 19及以上的属性 **/
        if (Build.VERSION.SDK_INT >= 19) {
            int statusBarHeight = ReaderApplication.getInstance().getStatusBarHeight();
            toolbar.setPadding(0, statusBarHeight, 0, 0);
            int toolbarHeight = (int) getResources().getDimension(R.dimen.toolbar_height);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight + toolbarHeight);
            toolbar.setLayoutParams(params);
        }

        return viewContainer;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true only for a successful reply with what 1.
        return childHandleMessage(msg.obj, msg.what);
    }

    private boolean childHandleMessage(Object obj, int what) {
        boolean success = false;
        // Once the fragment is destroyed, nothing is touched and false is returned.
        if (!onDestory) {
            // Refresh and loading indicators are cleared for every reply, good or bad, before the
            // result is read.
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            disLoading();
            // msg.obj is expected to be the reply body as a String.
            JSONObject result = JsonUtil.getJSONObject((String) obj);
            switch (what) {
                case 1:
                    success = JsonUtil.getBoolean(result, "result");
                    if (success) {
                        // Shelves with no books are dropped first, then bookGroups is rebuilt from
                        // the remaining shelves, which keeps the two lists index-aligned.
                        JSONArray array = JsonUtil.getJSONArray(result, "data");
                        if (shelves != null) {
                            shelves.clear();
                        }
                        parseShelfListFromResult(array);
                        parseBookListFromBaseShelfList(shelves);
                        if (books == null) {
                            books = new ArrayList<Book>();
                        }
                        books.clear();
                        // The previously selected shelf is kept across a refresh while it still
                        // exists; otherwise the first shelf is selected.
                        if (selectedPosition >= bookGroups.size()) {
                            selectedPosition = 0;
                            sortAdapter.setCheckedPosition(0);
                        }
                        // With no shelves, books stays empty and the grid shows nothing.
                        List<Book> book = bookGroups.isEmpty() ? null : bookGroups.get(selectedPosition);
                        if (book != null) {
                            books.addAll(book);
                        }
                        if (bookAdapter.getFooterView() == null)
                            bookAdapter.addFooterView(footerView);
                        sortAdapter.notifyDataSetChanged();
                        bookAdapter.notifyDataSetChanged();

                        // Guards the title when no shelf survived parsing.
                        if (selectedPosition < shelves.size()) {
                            titleView.setText(shelves.get(selectedPosition).shelfName);
                        }
                    }
                    if (errorView != null) {
                        // A failed result shows the error view, whose retry goes through
                        // clickRefresh. A success hides it.
                        errorView.setVisibility(success ? View.INVISIBLE : View.VISIBLE);
                    }
                    break;
            }
        }
        return success;
    }

    /**
     * 从服务器加载排行数据
     */
    public void loadDataFromNet() {
        if (onDestory) {
            return;
        }
        String relUrl = getRelUrl();
        if (StringUtil.strNotNull(relUrl)) {
            // Request id 1 is the one case childHandleMessage handles.
            syncThread = new StringSyncThread(handler, relUrl, 1, false);
            syncThread.execute();
        }
    }

    /**
     * 从书架的JSONObject数组中解析出Book数据集，并返回
     */
    public List<Book> parseBookListFromBaseShelf(BaseShelf shelf) {
        // Never returns null: a missing shelf, missing list or empty list gives an empty list.
        List<Book> books = new ArrayList<Book>();
        if (shelf == null || shelf.list == null || shelf.list.length() == 0) {
            return books;
        }
        int count = shelf.list.length();
        for (int i = 0; i < count; i++) {
            JSONObject obj = JsonUtil.getJSONObject(shelf.list, i);
            Book book = new Book(obj);
            books.add(book);
        }
        return books;
    }

    /**
     * 解析列表中全部Shelf下的Book数据，保存到bookGroups中
     */
    public void parseBookListFromBaseShelfList(List<BaseShelf> shelfList) {
        // Cleared first so stale groups never outlive a refresh, even when the new list is empty.
        bookGroups.clear();
        if (shelfList == null || shelfList.size() == 0) {
            return;
        }
        int count = shelfList.size();
        for (int i = 0; i < count; i++) {
            BaseShelf shelf = shelfList.get(i);
            List<Book> books = parseBookListFromBaseShelf(shelf);
            bookGroups.add(books);
        }
    }

    public void parseShelfListFromResult(JSONArray array) {
        // Each shelf's books are parsed once here only to test for emptiness;
        // parseBookListFromBaseShelfList parses them again to fill bookGroups.
        shelves.clear();
        int count = array.length();
        for (int i = 0; i < count; i++) {
            JSONObject shelfObj = JsonUtil.getJSONObject(array, i);
            // A null entry of the array is skipped rather than turned into a shelf.
            BaseShelf shelf = null;
            if (shelfObj != null) {
                shelf = new BaseShelf(shelfObj);
            }
            if (shelf == null) {
                continue;
            }
            List<Book> books = parseBookListFromBaseShelf(shelf);
            if (books != null && books.size() != 0) {
                shelves.add(shelf);
            }
        }
    }

    /**
     * 返回请求数据的相对地址
     */
    public String getRelUrl() {
        // loadDataFromNet sends nothing when StringUtil.strNotNull rejects this value.
        return "/paihang/template";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the sort list is a ListView here; a tap there switches the shown shelf, and any
        // other parent just toasts the tapped book's name.
        if (parent instanceof ListView) {
            // The bound check keeps a tap past the parsed groups from changing anything.
            if (position < bookGroups.size()) {
                if (bookGroups != null && bookGroups.get(position) != null) {
                    selectedPosition = position;
                    sortAdapter.setCheckedPosition(position);
                    books.clear();
                    // A copy of the group is shown, so later clears of books leave bookGroups
                    // intact.
                    books.addAll(bookGroups.get(position));
                    bookAdapter.notifyDataSetChanged();
                    titleView.setText(shelves.get(position).shelfName);
                }
            }
        } else {
            showToast(books.get(position).bookName);
        }
    }

    @Override
    public void clickRefresh() {
        // Hides the error view, then starts the same request as the first load behind the loading
        // view.
        errorView.setVisibility(View.INVISIBLE);
        loadDataFromNet();
        loading();
    }

    private void openBookList(String bookListUrl, String title) {
        // Nothing opens without a usable URL or while the fragment is detached.
        if (!StringUtil.strNotNull(bookListUrl) || !isAdded()) {
            return;
        }
        Intent intent = new Intent(getActivity(), BookListActivity.class);
        intent.putExtra("bookListUrl", bookListUrl);
        intent.putExtra("title", title);
        // The target screen gets the list URL, the shelf name as title, and showTop set to true.
        intent.putExtra("showTop", true);
        startActivity(intent);
    }

    @Override
    public void onBookClick(View view, Book book) {
        if (book != null) {
            // The tapped row's cover view is stored in clickedImage before the book opens.
            clickedImage = view.findViewById(R.id.imageView_rank_list_book_img);
            openBook(book.bookId);
        }
    }

    public void openBook(int bookId) {
        // The cache is keyed by the bare book URL. The network request below appends
        // "?sourceFrom=" and the runtime class name, for example "?sourceFrom=RankFragment", so a
        // subclass sends its own name.
        String bookStr = StringHelper.loadCacheString(buildBookUrl(bookId));
        if (StringUtil.strNotNull(bookStr)) {
            LogUtil.logd("bookStr1", bookStr);
            JSONObject jsonObject = JsonUtil.getJSONObject(bookStr);
            // The cached reply keeps the book under its "book" key; BookService turns that into
            // the domain Book that open passes on.
            JSONObject bookObject = JsonUtil.getJSONObject(jsonObject, "book");
            com.solviro.reader.model.domain.Book book = BookService.getBook(bookObject);
            open(book);
        } else {
            // With no cache and no network, only a toast is shown and no request is made.
            if (!ReaderApplication.getInstance().isNetworkConnected()) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), R.string.network_fail, Toast.LENGTH_SHORT).show();
                }
                return;
            }

            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }

            // Touches stay blocked until enableClick clears the flag.
            disableClick();
            // The counter travels with the request as its version, and getOpenBookVersion exposes
            // the current value to the reply's callback.
            openBookVersion++;
            Handler handler = new Handler(new RankBookHandlerCallback(this));
            // Request id 100 carries the book id and the version; its reply goes to
            // RankBookHandlerCallback rather than this fragment's handleMessage.
            StringSyncThread thread = new StringSyncThread(handler, buildBookUrl(bookId) + "?sourceFrom=" + getClass().getSimpleName(), 100, bookId, openBookVersion,
                    true);
            thread.execute();
        }
    }

    /**
     * 打开一本书
     */
    public void open(com.solviro.reader.model.domain.Book book) {
        // The domain Book goes to BookDetailActivity whole, as a Serializable extra named "book".
        if (isAdded() && book != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("book", book);
            Intent intent = new Intent(getActivity(), BookDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private String buildBookUrl(int bookId) {
        return NetUtil.getBookRelUrl(bookId);
    }

    public void disableClick() {
        // FLAG_NOT_TOUCHABLE makes the whole window ignore touches.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void enableClick() {
        // Checks activity and window, so it does nothing once the fragment is detached.
        if (getActivity() != null && getActivity().getWindow() != null)
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void onFooterClick() {
        // The footer opens the more-list of the shelf currently selected, using its moreUrl and
        // shelfName.
        openBookList(shelves.get(selectedPosition).moreUrl, shelves.get(selectedPosition).shelfName);
    }
}
