/*
 * Shows a book's volumes and chapters in an expandable list and keeps them current. When offline,
 * it loads chapter data saved in the book content store. When online, it starts a request whose
 * JSON reply is handled in handleMessage, which parses it, saves the bytes back to the store and
 * fills the list. Both paths choose the chapter to highlight, from the reply's lastReadPosition or
 * the local bookmark, and refreshList then hands the data to the adapter and scrolls to that
 * chapter. The reversed flag survives reloads, so freshly loaded data is reversed again to match
 * the toggle.
 */
package com.solviro.reader.activity.chapterlist;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.BookContent;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.vo.ChapterProto;
import com.solviro.reader.widget.ErrorView;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import unnamed.ChapterListItemClickListener;

public class ChapterListFragment extends BaseFragment implements View.OnClickListener, ErrorView.IErrorViewListener {
    /**
     * Read from the intent extra "bookId"; it is 0 when the extra is absent.
     */
    private int bookId;
    private ExpandableListView listView;
    private MyExpandableListAdapter adapter;
    private RelativeLayout toolbar;
    private ImageView backButton;
    private ImageView refreshButton;
    private View chapterListCon;
    private Button retryButton;
    private ErrorView errorView;
    /**
     * Chapter id to highlight and scroll to; 0 when neither a logged-in read position nor a
     * bookmark is available.
     */
    private int currentChapterId;
    /**
     * Chapter data shared with the adapter; null until loaded, and reordered in place when
     * reversing.
     */
    private ChapterProto chapterProto;
    private ImageView reverseButton;

    private String bookName;
    private Book book;
    /**
     * True while the list shows volumes and chapters in reversed order; the reverse button toggles
     * it and each network load reapplies it.
     */
    private boolean reversed = false;

    /**
     * These static accessors expose a given fragment's book id, book and chapter data to code
     * outside the instance.
     */
    public static int getBookId(ChapterListFragment fragment) {
        return fragment.bookId;
    }

    public static Book getBook(ChapterListFragment fragment) {
        return fragment.book;
    }

    public static ChapterProto getChapterProto(ChapterListFragment fragment) {
        return fragment.chapterProto;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bookId = getActivity().getIntent().getIntExtra("bookId", 0);

        //如果缓存中找不到，尝试来自activity传递过来的数据
        book = BookService.getBook(bookId);
        // If neither the lookup nor the intent supplies a book, book stays null.
        if (book == null) {
            if (getActivity() != null) {
                book = (Book) getActivity().getIntent().getSerializableExtra("book");
            }
        }

        bookName = getActivity().getIntent().getStringExtra("bookName");

        View rootView = inflater.inflate(R.layout.fragment_chapter_list, container, false);

        /**设置toolbar*/
        toolbar = (RelativeLayout) rootView.findViewById(R.id.top_toolbar);
        setToolBarHeight(rootView, toolbar, bookName);

        backButton = (ImageView) rootView.findViewById(R.id.img_toolbar_back);
        backButton.setOnClickListener(this);

        refreshButton = (ImageView) rootView.findViewById(R.id.chapterlist_refresh_btn);
        refreshButton.setOnClickListener(this);

        reverseButton = (ImageView) rootView.findViewById(R.id.chapterlist_reverse_btn);
        reverseButton.setOnClickListener(this);

        chapterListCon = rootView.findViewById(R.id.chapter_list_con);

        listView = (ExpandableListView) rootView.findViewById(R.id.list_view);
        listView.setGroupIndicator(null);//去掉分组指示 箭头

        retryButton = (Button) rootView.findViewById(R.id.button);
        retryButton.setOnClickListener(this);

        errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        // Hidden until a load fails.
        errorView.setVisibility(View.INVISIBLE);
        errorView.setListener(this);
        setLoadingView(rootView);

        // Starts with no chapter data and a current id of 0, so it reports zero groups until
        // refreshList supplies data.
        adapter = new MyExpandableListAdapter(getActivity(), null, 0);
        listView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Offline, the list comes only from locally stored content and the local bookmark; online,
        // it is always fetched again.
        if (!isNetworkConnected()) {
            //离线状态，直接从book_content表中读取内容
            BookContent bookContent = BookContentService.getBookContent(bookId);
            if (bookContent != null) {
                chapterProto = ChapterProto.parseFrom(bookContent.getContent());
                Bookmark bookmark = BookmarkService.getBookmark(bookId);
                if (bookmark != null) {
                    currentChapterId = bookmark.getChapterId();
                } else {
                    currentChapterId = 0;
                }
                refreshList(true);
            } else {
                // With no stored content and no network, the error view replaces the loading view.
                loadingView.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.VISIBLE);
            }
        } else {
            LogUtil.logd("ChapterListFragment", "设备已联网，刷新章节目录");
            clickRefresh();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Ignores replies that arrive after the fragment is destroyed, before any view is touched.
        if (onDestory) {
            return false;
        }
        loadingView.setVisibility(View.INVISIBLE);
        JSONObject jsonObject = JsonUtil.getJSONObject((String) msg.obj);
        boolean result = JsonUtil.getBoolean(jsonObject, "result");
        if (result) {
            // A logged-in user's nonzero lastReadPosition takes precedence over the local
            // bookmark. For example, a logged-in user with 57 gets chapter 57 highlighted, while a
            // value of 0 or a logged-out user falls back to the bookmark, and then to 0.
            int lastReadPosition = JsonUtil.getInt(jsonObject, "lastReadPosition");
            if (ReaderApplication.getInstance().userIsLogin() && lastReadPosition != 0) {
                currentChapterId = lastReadPosition;
            } else {
                Bookmark bookmark = BookmarkService.getBookmark(bookId);
                if (bookmark != null) {
                    currentChapterId = bookmark.getChapterId();
                } else {
                    currentChapterId = 0;
                }
            }
            JSONObject list = JsonUtil.getJSONObject(jsonObject, "list");
            String content = JsonUtil.getString(list, "content");
            // A null result from parseContent is treated like a failed request and shows the error
            // view.
            ChapterProto newChapter = BookContentService.parseContent(content);
            if (newChapter != null) {
                // The same bytes both rebuild chapterProto and are saved as content for offline
                // use.
                byte[] chapterByte = newChapter.toByteArray();
                chapterProto = ChapterProto.parseFrom(chapterByte);
                // A fresh load arrives in natural order, so it is reversed again when the toggle
                // is on; that path scrolls to the first group instead of to the current chapter.
                if (reversed) {
                    reverseChapters();
                } else {
                    refreshList(true);
                }
                //存入book_content表中
                BookContent bookContent = new BookContent();
                bookContent.setBookId(bookId);
                bookContent.setContent(chapterByte);
                // Saved asynchronously; the offline path in onActivityCreated reads this record.
                BookContentService.setBookContentAsync(bookContent);
                errorView.setVisibility(View.INVISIBLE);
            } else {
                errorView.setVisibility(View.VISIBLE);
            }
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
        return true;
    }

    /**
     * Shows exactly one of the list, loading and error views, chosen by the id of the view passed
     * in; any other id changes nothing, and the method always returns true.
     */
    private boolean updateStateView(View view) {
        if (view.getId() == R.id.chapter_list_con) {
            loadingView.setVisibility(View.INVISIBLE);
            errorView.setVisibility(View.INVISIBLE);
            chapterListCon.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.loading_view) {
            loadingView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.INVISIBLE);
            chapterListCon.setVisibility(View.INVISIBLE);
        } else if (view.getId() == R.id.error_view) {
            loadingView.setVisibility(View.INVISIBLE);
            errorView.setVisibility(View.VISIBLE);
            chapterListCon.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    /**
     * Reverses the chapter order inside each volume and then the volume order, in place on
     * chapterProto. For example, [A: c1, c2], [B: c3, c4] becomes [B: c4, c3], [A: c2, c1], and
     * applying it twice restores the original order.
     */
    private void reverseChapters() {
        if (chapterProto == null) {
            return;
        }
        List<ChapterProto.Volume> volumeList = chapterProto.getVolumeList();
        if (volumeList == null || volumeList.size() == 0) {
            return;
        }
        // 处理每卷章节顺序
        for (int i = 0; i < volumeList.size(); i++) {
            Collections.reverse(volumeList.get(i).getChapterList());
        }
        // 整个列表更改排序
        Collections.reverse(volumeList);
        // Scrolls to the top rather than locating the current chapter.
        refreshList(false);
    }

    /**
     * Pushes chapterProto and currentChapterId into the adapter and shows the list container. With
     * locate set it scrolls to the current chapter; otherwise it scrolls to the first group.
     */
    private void refreshList(boolean locate) {
        adapter.setChapterProto(chapterProto);
        adapter.setCurrChapterId(currentChapterId);
        adapter.notifyDataSetChanged();
        updateStateView(chapterListCon);
        // Set again on every refresh, with a listener built from this fragment.
        listView.setOnChildClickListener(new ChapterListItemClickListener(this));
        // With no data or no volumes, the list is shown empty and nothing is expanded.
        if (chapterProto == null || chapterProto.getVolumeCount() == 0) {
            return;
        }
        if (locate) {
            // Searches volumes, then chapters, in order and stops at the first matching id. For
            // example, chapter 57 as the second chapter of the third volume expands group 2 and
            // selects child 1.
            for (int i = 0; i < chapterProto.getVolumeCount(); i++) {
                ChapterProto.Volume volume = chapterProto.getVolume(i);
                for (int j = 0; j < volume.getChapterCount(); j++) {
                    ChapterProto.Chapter chapter = volume.getChapter(j);
                    if (chapter == null) {
                        continue;
                    }
                    if (chapter.getChapterId() == currentChapterId) {
                        listView.expandGroup(i);
                        listView.setSelectedChild(i, j, true);
                        return;
                    }
                }
            }
            // When no chapter matches, for example an id of 0 that no chapter has, the list falls
            // back to the first volume.
            listView.expandGroup(0);
            listView.setSelectedGroup(0);
        } else {
            listView.expandGroup(0);
            listView.setSelectedGroup(0);
        }
    }

    private String getChapterUrl() {
        // For example, bookId 42 gives "/book/42/chapter".
        return "/book/" + bookId + "/chapter";
    }

    @Override
    public void clickRefresh() {
        // Online, this shows the loading view and starts the request with the fragment's handler.
        // Offline and attached, it only shows a toast and leaves the current views as they are.
        if (isNetworkConnected()) {
            updateStateView(loadingView);
            syncThread = new StringSyncThread(handler, getChapterUrl(), 1);
            syncThread.execute(new EnumMethodType[0]);
        } else if (isAdded()) {
            Toast.makeText(getActivity(), getResources().getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chapterlist_refresh_btn) {
            clickRefresh();
        } else if (v.getId() == R.id.img_toolbar_back) {
            // Cancels any running request before closing the activity.
            if (syncThread != null) {
                syncThread.cancel(true);
            }
            getActivity().finish();
        } else if (v.getId() == R.id.chapterlist_reverse_btn) {
            // The data is reordered first, then the flag flips and the icon is set to match the
            // new order.
            reverseChapters();
            reversed = !reversed;
            if (reversed) {
                reverseButton.setImageResource(R.drawable.chapter_list_desc2);
            } else {
                reverseButton.setImageResource(R.drawable.chapter_list_desc);
            }
        }
    }
}
