/*
 * Shows one book's detail screen. Building the view starts two background requests, and their JSON
 * replies become header views and list rows. From there the reader can follow or unfollow, vote,
 * read, download, browse chapters, share and open related books. Every reply returns through
 * handleMessage, where msg.what picks the branch: 1 follow, 2 vote, 3 unfollow, 350 bale and
 * author tasks, 351 book detail. Rows live in the inherited jsonList that BookDetailAdapter
 * renders: the 350 branch inserts at the front and handleBookDetail appends, so bale rows stay on
 * top whichever reply arrives first.
 */
package com.solviro.reader.activity.bookdetail;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.chapterDownload.ChapterDownloadActivity;
import com.solviro.reader.activity.chapterlist.ChapterListActivity;
import com.solviro.reader.activity.donate.MoreActivity;
import com.solviro.reader.activity.lottery.authorTask.AuthorTaskDetailActivity;
import com.solviro.reader.activity.lottery.discount.DiscountActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.review.ReviewListActivity;
import com.solviro.reader.activity.setting.WebActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.application.thirdpart.iml.ShareBookListener;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookVoteType;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.NumberUtils;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.AuthorTaskViewPager;
import com.solviro.reader.view.ObservableListView;
import com.solviro.reader.view.OneBookViewPager;
import com.solviro.reader.view.ShareBookView;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.ExpandableTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BookDetailToolbarRunnable;
import unnamed.CoverLoadingListener;

/**
 * The fragment registers itself for list clicks, view clicks, adapter row callbacks, both header
 * pagers and list scrolling, so all user input arrives in the methods below.
 */
public class BookDetailFragment
extends BaseNetListFragment
implements DialogInterface.OnCancelListener, View.OnClickListener,
BookDetailAdapter.BaleItemClickListener, BookDetailAdapter.RecomBookItemClickListener,
AuthorTaskViewPager.AuthorTaskClickListener, ObservableListView.OnScrollChangedListener,
OneBookViewPager.OnBookClickListener {
    /**
     * Each request keeps its own thread reference, so onDestroy can cancel whatever is still
     * running and a repeated vote or follow can cancel the earlier request first.
     */
    private StringSyncThread followThread;
    private StringSyncThread unfollowThread;
    private StringSyncThread detailThread;
    private StringSyncThread voteThread;
    private StringSyncThread authorMissionThread;
    /**
     * Book id saved by the unfollow path of toggleFollow and read back in case 3 of handleMessage
     * to delete the local shelf entry once the server confirms.
     */
    private int pendingBookId;
    /**
     * Read from the launching intent's "bookId" extra, defaulting to 0 when the extra is absent;
     * every request URL, cache key and local lookup uses it.
     */
    private int bookId;
    private String bookName;
    private String coverUrl;
    private ProgressDialog progressDialog;
    /**
     * Set by onCancel; once true, handleMessage still dismisses the progress dialog but drops the
     * reply without processing it.
     */
    private boolean dialogCancelled;
    private Book book;
    private int statusBarHeight;
    /**
     * Stays 0 until setScrollThreshold assigns it; onScrollChanged subtracts it from
     * headerScrollRange to get the distance over which the toolbar fades in.
     */
    private float scrollThreshold;
    /**
     * Header height minus vote bar height, plus the status bar height on KitKat and later;
     * onScrollChanged divides the scroll offset by this range, less scrollThreshold.
     */
    private float headerScrollRange;

    private View toolbarBgView;
    private View headerLayout, headerBgView;
    private TextView toolbarTitle;
    private View headerBgLayout;
    private View toolbarView;
    private View headerView;
    private View rootView;
    private ObservableListView listView;
    private BookDetailAdapter adapter;
    private ImageView bookCoverView;
    private PopupWindow sharePopup;
    private ShareBookView shareView;//分享书籍按钮

    private OneBookViewPager otherBooksPager;
    private AuthorTaskViewPager authorTaskPager;
    private View baleView, dividerView, buttonLayout;
    /**
     * First element of the 350 reply's "data" array, kept so OnRecyclerItemClick can read its
     * "id"; null until a bale has arrived.
     */
    JSONObject baleObject;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_book_detail, container, false);
        listView = (ObservableListView) rootView.findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        // Hidden until case 351 of handleMessage reports success, so the list does not show behind
        // the loading view.
        listView.setVisibility(View.GONE);

        rootView.findViewById(R.id.img_toolbar_back).setOnClickListener(this);

        rootView.findViewById(R.id.detail_share_btn).setOnClickListener(this);//分享按钮

        rootView.findViewById(R.id.read_button).setOnClickListener(this);
        rootView.findViewById(R.id.follow_button).setOnClickListener(this);
        rootView.findViewById(R.id.download_button).setOnClickListener(this);

        toolbarView = rootView.findViewById(R.id.toolbar);
        setToolBarHeight(rootView, toolbarView);
        toolbarBgView = rootView.findViewById(R.id.toolbar_bg);
        toolbarTitle = (TextView) rootView.findViewById(R.id.text_toolbar_title);

        statusBarHeight = ReaderApplication.getInstance().getStatusBarHeight();

        headerView = inflater.inflate(R.layout.book_detail_header, null);
        headerView.findViewById(R.id.book_chapter_list).setOnClickListener(this);
        headerView.findViewById(R.id.diamond_1).setOnClickListener(this);
        headerView.findViewById(R.id.support_1).setOnClickListener(this);
        headerView.findViewById(R.id.donate_1).setOnClickListener(this);
        // Added with isSelectable false, so the header takes list position 0 without item clicks;
        // onItemClick also returns early for position 0.
        listView.addHeaderView(headerView, null, false);

        //分享书籍
        shareView = new ShareBookView(getActivity());
        shareView.findViewById(R.id.btn_share_cancel).setOnClickListener(this); //取消按钮
        sharePopup = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable with outside-touchable and focusable lets a touch outside the
        // popup close it, which PopupWindow needs to detect outside touches.
        sharePopup.setBackgroundDrawable(new BitmapDrawable());
        sharePopup.setOutsideTouchable(true);
        sharePopup.setFocusable(true);
        sharePopup.setAnimationStyle(R.style.BookShareBottomBarAnim);


        errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        errorView.setListener(this);
        setLoadingView(rootView);

        baleView = headerView.findViewById(R.id.bale);
        dividerView = rootView.findViewById(R.id.line);
        buttonLayout = rootView.findViewById(R.id.layout_button);

      //作者作品
        otherBooksPager = (OneBookViewPager) headerView.findViewById(R.id.oneBookViewPager_other);
        otherBooksPager.setOnBookClickListener(this);

        //活动
        authorTaskPager = (AuthorTaskViewPager) headerView.findViewById(R.id.authorTaskViewPager);
        authorTaskPager.setOnTaskClickListener(this);
        setLoadingView(rootView);//书籍详情加载转圈
        // Read before the adapter and both requests are created, because both request URLs embed
        // it.
        bookId = getActivity().getIntent().getIntExtra("bookId", 0);
        adapter = new BookDetailAdapter(getActivity(), jsonList, 0);
        adapter.setOnRecyclerItemListener(this);
        adapter.setRecomBookClickListener(this);
        // The two requests run concurrently and their replies can arrive in either order, so the
        // 350 branch inserts rows at fixed indexes rather than appending.
        loadBookDetail();
        //活动
        loadAuthorMission();


        bookCoverView = (ImageView) headerView.findViewById(R.id.imgView);

        headerBgView = headerView.findViewById(R.id.img_header_bg);
        headerBgLayout = headerView.findViewById(R.id.layout_header_bg);
        headerLayout = headerView.findViewById(R.id.layout_header);

        toolbarBgView = rootView.findViewById(R.id.toolbar_bg);
        // Posting defers the runnable to the view's message queue, so it runs after this method
        // has returned and the layout is in place.
        if(toolbarBgView != null) {
            toolbarBgView.post(new BookDetailToolbarRunnable(this));
        }
        // Each dimension is truncated to int before subtracting: 200.6 px and 40.4 px give 200 -
        // 40 = 160, not 160.2.
        headerScrollRange = (int) getResources()
                .getDimension(R.dimen.book_detail_header_height)
                - (int) getResources().getDimension(R.dimen.book_detail_vote_height);
        // Must run after headerScrollRange is computed, because on KitKat and later it adds the
        // status bar height to that value.
        applyStatusBarPadding();
        return rootView;
    }

    //请求活动列表
    private void loadAuthorMission() {
        String url = "/baledetail/authorMission?bookId=" + bookId;
        // Code 350 is the handleMessage case that fills the bale rows and the author task pager
        // from this reply.
        authorMissionThread = new StringSyncThread(handler, url, 350);
        authorMissionThread.execute();
    }

    private void loadBookDetail() {
        // loading and disableClick here are undone by disLoading and enableClick at the top of
        // case 351, which runs on success and failure alike; the button bar and list stay hidden
        // meanwhile.
        loading();
        disableClick();
        buttonLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        // Code 351 routes the reply to the detail branch of handleMessage; the path "/book/" plus
        // the id is also the cache key returned by getCacheKey.
        detailThread = new StringSyncThread(handler, "/book/" + String.valueOf(bookId), 351, true);
        detailThread.execute();
    }

    @Override
    public void clickRefresh() {
        // The error view is hidden before retrying; case 351 shows it again if the retry fails.
        errorView.setVisibility(View.GONE);
        loadBookDetail();
    }


    /**
     * Builds rows from a successful detail reply in a fixed order: the "xttj" section, the fan
     * list, the reviews with a trailing more row, then the "data" recommendations. Each non-empty
     * section adds a header row carrying "name" and "header": true, then rows tagged with a
     * boolean key (friend, fans, comment, more or recommend) that the adapter and onItemClick
     * branch on. A missing or empty array adds nothing, not even its header.
     */
    public void handleBookDetail(JSONObject json) {
        int i;

        //作者作品列表
        JSONArray otherbooks = JsonUtil.getJSONArray(json, "others");
        // When "others" is missing or empty the pager is hidden instead of showing an empty page.
        if (otherbooks != null && otherbooks.length() > 0){
            List<JSONObject> lsbooks = new ArrayList<>();
            for (int j = 0; j < otherbooks.length(); j++) {
                lsbooks.add(JsonUtil.getJSONObject(otherbooks, j));
            }
            otherBooksPager.setData(lsbooks);
            otherBooksPager.setTitle("作者作品");
        }else
        {
            otherBooksPager.setVisibility(View.GONE);
        }
        JSONArray xttjArray = JsonUtil.getJSONArray(json, "xttj");
        if (xttjArray != null && xttjArray.length() > 0) {
            JSONObject headerJson = new JSONObject();
            JsonUtil.put(headerJson, "name", "书友推荐");
            JsonUtil.put(headerJson, "header", true);
            jsonList.add(headerJson);  //书友推荐标头

            JSONObject xttjObject = new JSONObject();
            JsonUtil.put(xttjObject, "friend", true);
            JsonUtil.put(xttjObject, "friendList", xttjArray);
            jsonList.add(xttjObject); //书友推荐列表
        }

        JSONArray fansLists = JsonUtil.getJSONArray(json, "fansList");
        if (fansLists != null && fansLists.length() > 0) {
            JSONObject headerJson = new JSONObject();
            JsonUtil.put(headerJson, "name", "粉丝榜");
            JsonUtil.put(headerJson, "header", true);
            jsonList.add(headerJson); //粉丝榜标头

            JSONObject fansJson = new JSONObject();
            JsonUtil.put(fansJson, "fans", true);
            JsonUtil.put(fansJson, "fansList", fansLists);
            jsonList.add(fansJson); //粉丝列表
        }


        //书友评论入口
        JSONObject reviewJson = JsonUtil.getJSONObject(json, "reviewList");
        // The author id comes from the review object's "bookUserId" and is given to the adapter
        // before any rows are rendered.
        adapter.setAuthorId(JsonUtil.getInt(reviewJson, "bookUserId"));

        JSONArray commentArray = JsonUtil.getJSONArray(reviewJson, "data");

        if (commentArray != null && commentArray.length() > 0) {
            JSONObject headerJson = new JSONObject();
            JsonUtil.put(headerJson, "name", "书友评论");
            JsonUtil.put(headerJson, "header", true);
            jsonList.add(headerJson); //书友评论标头

            // Each comment object from the reply is tagged in place and added as is, so three
            // comments yield a header, three comment rows and one more row: five rows.
            for (i = 0; i < commentArray.length(); i++) {
                JSONObject commentObject = JsonUtil.getJSONObject(commentArray, i);
                JsonUtil.put(commentObject, "comment", true);
                jsonList.add(commentObject); //书友评论 item
            }

            JSONObject moreObject = new JSONObject();
            JsonUtil.put(moreObject, "more", true);
            jsonList.add(moreObject);  //书友评论查看更多的按钮
        }

        //精品推荐列表
        JSONArray recomArray = JsonUtil.getJSONArray(json, "data");

        if (recomArray != null && recomArray.length() > 0) {
            JSONObject headerJson = new JSONObject();
            JsonUtil.put(headerJson, "name", "精品推荐");
            JsonUtil.put(headerJson, "header", true);
            jsonList.add(headerJson); //精品推荐标头

            JSONObject dataObject = new JSONObject();
            JsonUtil.put(dataObject, "recommend", true);
            JsonUtil.put(dataObject, "recomList", recomArray);
            jsonList.add(dataObject); //精品推荐列表
        }

        // The adapter is attached only after every section is appended; rows already inserted at
        // the front by case 350 stay ahead of these.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }

        // renderView fills the header, and the same JSON becomes the Book used by reading, the
        // chapter list and sharing. If "book" is absent, book stays null: the read button does
        // nothing and the share button shows an error toast.
        JSONObject bookJson = JsonUtil.getJSONObject(json, "book");
        if (bookJson != null) {
            LogUtil.logd("BookDetailFragment", "bookJson=" + bookJson);
            renderView(bookJson);
            book = BookService.getBook(bookJson);
        }
        shareView.setListener(new ShareBookListener(getActivity(),
                JsonUtil.getJSONObject(json, "book")));//分享书籍给朋友
        LogUtil.logi("-->11jsonbook",String.valueOf(JsonUtil.getJSONObject(json, "book")) );
    }

    @Override
    public void onStart() {
        // Runs on every start, so both button labels are re-read from the local database whenever
        // the screen returns to the foreground.
        super.onStart();
        refreshFollowStatus();
        refreshReadStatus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels all five request threads on destruction; handleMessage also returns early when
        // onDestory is set.
        cancelThread(followThread);
        cancelThread(voteThread);
        cancelThread(unfollowThread);
        cancelThread(detailThread);
        cancelThread(authorMissionThread);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 340 is the request code the follow paths pass to forceLogOutAndToLoginKeepBookMark. A
        // result code of 1 calls toggleFollow again, which rechecks the local shelf to choose
        // between follow and unfollow.
        switch (requestCode) {
            case 340:
                if (resultCode == 1) {
                    toggleFollow(bookId);//在toggleFollow(final int bookId)判断是否已收藏过
                }
                break;
        }
    }


    /**
     * Fills the header from the "book" object and stores the name and cover URL in fields that
     * other handlers use.
     */
    public void renderView(JSONObject bookJson) {
        View finishView = headerView.findViewById(R.id.img_book_finish);
        View progressView = headerView.findViewById(R.id.img_book_progress);

        TextView bookName = (TextView) headerView.findViewById(R.id.book_name);
        TextView authorName = (TextView) headerView.findViewById(R.id.author_name);
        TextView bookInfo = (TextView) headerView.findViewById(R.id.book_info);
        TextView bookSort = (TextView) headerView.findViewById(R.id.book_sort);
        TextView diamond = (TextView) headerView.findViewById(R.id.diamond);
        TextView support = (TextView) headerView.findViewById(R.id.support);
        TextView donate = (TextView) headerView.findViewById(R.id.donate);
        ExpandableTextView introTextView = (ExpandableTextView) headerView.findViewById(R.id.expand_text_view_intro);


        String name = JsonUtil.getString(bookJson, "name");
        String author = JsonUtil.getString(bookJson, "author");
        String sort = JsonUtil.getString(bookJson, "sort");
        String _YuePiao = JsonUtil.getString(bookJson, "zuanShiNum");
        String _TuiJian = JsonUtil.getString(bookJson, "tuijianNum");
        String _PengChang = JsonUtil.getString(bookJson, "pengChangNum");

        String intro = JsonUtil.getString(bookJson, "introduce").trim();
        coverUrl = JsonUtil.getString(bookJson, "iconUrlSmall");

        // Raw counts pass through NumberUtils.getStringNumber before display; the info line is the
        // words string, a separator, then the clicks string.
        long words = JsonUtil.getLong(bookJson, "words");
        long clicks = JsonUtil.getLong(bookJson, "dianjiNum");

        String strWords = NumberUtils.getStringNumber(words);
        String strClicks = NumberUtils.getStringNumber(clicks);

        // Only the value 1 marks a finished book; any other value shows the in-progress badge, so
        // exactly one of the two badges is visible.
        int _finished = JsonUtil.getInt(bookJson, "finished");
        boolean finished = _finished == 1 ? true : false;
        if (finished) {
            finishView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
        } else {
            finishView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
        }
        // The local TextView shadows the field of the same name, so the field is reached through
        // this; it feeds the chapter list, review list and reader intents.
        this.bookName = name;
        bookName.setText(name);
        this.getActivity().setTitle(name);

        String bottomStr = strWords + "字  |  " + strClicks + "次点击";
        authorName.setText(author);
        bookInfo.setText(bottomStr);
        bookSort.setText(sort);

        diamond.setText(_YuePiao);
        support.setText(_TuiJian);
        donate.setText(_PengChang);
        introTextView.setText(intro);
        // The cover is requested only when the application's showImage check passes; the loading
        // listener receives this fragment.
        if (ReaderApplication.getInstance().showImage()) {
            ImageLoader.getInstance().displayImage(coverUrl, bookCoverView,
                    new CoverLoadingListener(this));
        }
    }

    /**
     * 刷新 是否显示 书籍已追
     */
    private void refreshFollowStatus () {
        System.out.println("--->setFollowStatus");
        // A book counts as followed when BookService has a stored Book for this id; that state
        // both selects the button and sets its text.
        TextView textView = (TextView) rootView.findViewById(R.id.follow_button);
        if (textView != null) {
            Book book = BookService.getBook(bookId);
            textView.setSelected(book != null);
            textView.setText(book != null ? "已追" : "追书");
        }
    }

    private void refreshReadStatus() {
        TextView textView = (TextView) rootView.findViewById(R.id.read_button);
        if (textView != null) {
            // A saved bookmark switches the label to the continue text, matching onClick, which
            // then opens the bookmark's chapter instead of chapter 0.
            Bookmark bookmark = BookmarkService.getBookmark(bookId);
            if (bookmark != null) {
                textView.setText("继续阅读");
            } else {
                textView.setText("开始阅读");
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A destroyed fragment returns before touching any view. The dialog is dismissed before
        // the cancellation check, so a cancelled wait still closes it.
        if (onDestory) return false;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (dialogCancelled) return false;
        if (msg.what == 11) return false;
        String json = (String) msg.obj;
        // Every branch reads "result", "code" and "message" from this parsed object; in case 2,
        // message is the new vote count.
        JSONObject jsonObject = JsonUtil.getJSONObject(json);
        String key = JsonUtil.getString(jsonObject, "code");
        String message = JsonUtil.getString(jsonObject, "message");

        switch (msg.what) {

            case 1:

                if (JsonUtil.getBoolean(jsonObject, "result")) {

                    // The followed book is saved with positionInShelf set to the current time in
                    // milliseconds. A "local_notify" broadcast with SHELF_SHOW_ADD and the book id
                    // is then sent, but only while attached; the database write happens either
                    // way.
                    Book data = BookService.getBook(JsonUtil.getJSONObject(jsonObject, "data"));
                    if (data != null) {
                        data.setPositionInShelf(Calendar.getInstance().getTimeInMillis());
                        BookService.addOrUpdateBook(data);
                        Intent intent1 = new Intent("local_notify");
                        intent1.putExtra("bookId", data.getBookId());
                        intent1.putExtra("type", EnumLocalTType.SHELF_SHOW_ADD.getValue());
                        if (isAdded()) {
                            getActivity().sendBroadcast(intent1);
                        }
                    }


                    refreshFollowStatus();
                } else {
                    // Code "ac-62" calls forceLogOutAndToLoginKeepBookMark with 340, which
                    // onActivityResult matches to retry the follow. Other failures show the server
                    // message, or a fallback text when it is empty.
                    if ("ac-62".equals(key)) {
                        showToast(R.string.login_before_follow);
                        forceLogOutAndToLoginKeepBookMark(340);
                    } else {
                        message = StringUtil.strIsNull(message) ? "追书失败，请稍后再试" : message;
                        showToast(message);
                    }
                }

                break;


            case 2:

                if (JsonUtil.getBoolean(jsonObject, "result")) {
                    // msg.arg1 carries the id of the tapped vote button, passed as the fourth
                    // constructor argument in onClick; the count is the child tagged "numTxt"
                    // inside that button.
                    TextView numText = (TextView) headerView.findViewById(msg.arg1).findViewWithTag("numTxt");
                    if (numText != null) {
                        numText.setText(message);
                    }
                    showToast("投票成功");
                    // Deletes the detail reply cached in case 351 so the stored copy with the old
                    // count is discarded.
                    StringHelper.deleteCache(getCacheKey());
                } else {
                    if ("ac-62".equals(key)) {
                        showToast(R.string.login_before_vote);
                        forceLogOutAndToLoginKeepBookMark();
                    } else {
                        message = StringUtil.strIsNull(message) ? "投票失败，请稍后重试" : message;
                        if (isAdded()) {
                            showToast(message);
                        }
                    }
                }
                break;

            case 3:

                if (JsonUtil.getBoolean(jsonObject, "result")) {
                    // Deletes the shelf entry saved in pendingBookId, then broadcasts
                    // RELOAD_SHELF_FROM_DB while attached.
                    BookService.delBook(pendingBookId);
                    Intent intent1 = new Intent("local_notify");
                    intent1.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
                    if (isAdded()) {
                        getActivity().sendBroadcast(intent1);
                    }
                    refreshFollowStatus();
                } else {
                    if ("ac-62".equals(key)) {
                        showToast(R.string.login_before_del_follow);
                        forceLogOutAndToLoginKeepBookMark();
                    } else {
                        message = StringUtil.strIsNull(message) ? "取消追书失败，请稍后再试" : message;
                        showToast(message);
                    }
                }

                break;
            case 350:
                if (JsonUtil.getBoolean(jsonObject, "result")) {
                    JSONArray baleArray = JsonUtil.getJSONArray(jsonObject, "data");
                    // The bale comes from the top-level "data" array and the tasks from
                    // "authorMissionRF.items"; each is handled independently of the other.
                    JSONArray taskArray = JsonUtil.getJSONArray(
                            JsonUtil.getJSONObject(jsonObject, "authorMissionRF"),
                           "items");
                    if(baleArray != null && baleArray.length() > 0) {
                        baleView.setVisibility(View.VISIBLE);
                        // Only the first bale is used. It becomes row 1 under its header at row 0
                        // and is tagged "bale", so onItemClick sends it to DiscountActivity.
                        baleObject = JsonUtil.getJSONObject(baleArray, 0);
                        JSONObject headerJson = new JSONObject();
                        JsonUtil.put(headerJson, "name", "优惠套餐");
                        JsonUtil.put(headerJson,"header",true);
                        JsonUtil.put(baleObject, "bale",true);
                        jsonList.add(0, headerJson);
                        jsonList.add(1, baleObject);
                        adapter.notifyDataSetChanged();
                        LogUtil.logd("BookDetailFragment", baleObject.toString());
                    }
                    if(taskArray != null && taskArray.length() > 0) {
                        List<JSONObject> listTask = new ArrayList<>();
                        for (int i = 0; i < taskArray.length(); ++i) {
                            JSONObject taskObject = JsonUtil.getJSONObject(taskArray, i);
                            // A task is kept only while its "endTime" in milliseconds is later
                            // than now; if none remain, the pager keeps the visibility it already
                            // had.
                            if (JsonUtil.getLong(taskObject,"endTime") > System.currentTimeMillis()) {
                                listTask.add(taskObject);
                            }
                        }
                        if(listTask.size() > 0) {
                            authorTaskPager.setVisibility(View.VISIBLE);
                            authorTaskPager.setData(listTask);
                        }
                    }

                } else {
                    // A failed reply hides only the bale view; the task pager is left as it was.
                    baleView.setVisibility(View.GONE);
                }
                break;

            case 351:

                // Runs before the result check, so the loading view is removed and clicks are
                // re-enabled on both outcomes.
                disLoading();
                enableClick();
                if (JsonUtil.getBoolean(jsonObject, "result")) {
                    errorView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    buttonLayout.setVisibility(View.VISIBLE);
                    handleBookDetail(jsonObject);
                    // The raw reply is cached under getCacheKey only after it reported success and
                    // its rows were built.
                    StringHelper.saveCacheString(json, getCacheKey());
                } else {
                    errorView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    buttonLayout.setVisibility(View.GONE);
                }

                break;
        }
        return true;


    }

    /**
     * Matches the detail request path, so the cache write in case 351 and the delete in case 2 use
     * one key per book.
     */
    private String getCacheKey() {
        return "/book/" + bookId;
    }

    @Override
    public String getRelUrl() {
        return null;
    }

    @Override
    public boolean isUseCache() {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Position 0 is the header view. Other positions are shifted by getHeaderViewsCount to
        // index jsonList, so with one header, list position 3 maps to row 2.
        if(position == 0)	return;
        if (null == adapter) return;
        position = position - listView.getHeaderViewsCount();
        JSONObject jsonObject = jsonList.get(position);
        // Flags are tested in order. A header row ignores the tap, a bale row opens
        // DiscountActivity with its "id", and a comment or more row opens the review list. A fans
        // row opens the fan page in WebActivity, and any other row opens the "bookId" read from
        // the row.
        if (JsonUtil.getBoolean(adapter.getItem(position),"header")) {
            return;
        }
        if (JsonUtil.getBoolean(adapter.getItem(position),"bale")) {

            int baleId = JsonUtil.getInt(jsonObject, "id");
            Intent intent = new Intent(getActivity(),
                    DiscountActivity.class);
            intent.putExtra("baleId", baleId);
            startActivity(intent);
            return;
        }
        if (JsonUtil.getBoolean(adapter.getItem(position),"comment") || JsonUtil.getBoolean(adapter.getItem(position), "more")) {
            Intent intent = new Intent(getActivity(), ReviewListActivity.class);
            intent.putExtra("bookId", bookId);
            intent.putExtra("bookName", bookName);
            startActivity(intent);
        } else if (JsonUtil.getBoolean(adapter.getItem(position), "fans")) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("loadUrl", Constants.WEB_SERVER_DOMAIN + "/web/book/" + bookId + "/sign/bookfans");
            intent.putExtra("title", "粉丝榜");
            startActivity(intent);
        } else {
            openBook(JsonUtil.getInt(jsonObject, "bookId"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }


    @Override
    public void onClick(View v) {
        if(!isAdded()) return;
        // versionId and v.getId() hold the same value, and the branches below use them
        // interchangeably.
        int versionId = v.getId();
        if (v.getId() == R.id.follow_button) {
            toggleFollow(bookId);
        } else if (v.getId() == R.id.read_button) {
            Bookmark bookmark = BookmarkService.getBookmark(bookId);
            // Without a bookmark, reading starts at chapter 0; startReading ignores the tap until
            // the detail reply has produced book.
            int chapterId = bookmark != null ? bookmark.getChapterId() : 0;
            startReading(book, chapterId);
        } else if (v.getId() == R.id.download_button) {
            Intent intent = new Intent(getActivity(), ChapterDownloadActivity.class);
            intent.putExtra("bookId", bookId);
            startActivity(intent);
        } else if (v.getId() == R.id.book_chapter_list) {
            Intent intent = new Intent(getActivity(), ChapterListActivity.class);
            intent.putExtra("bookName", bookName);
            intent.putExtra("bookId", bookId);
            intent.putExtra("book", book);
            startActivity(intent);

        } else if (v.getId() == R.id.diamond_1 || v.getId() == R.id.support_1) {
            // 投票前须登录
            if (!ReaderApplication.getInstance().userIsLogin()){
                showToast(R.string.login_before_vote);
                forceLogOutAndToLoginKeepBookMark();
            }
            else
            {

                if (ReaderApplication.getInstance().isNetworkConnected()) {
                    int voteType = getVoteType(v);
                    progressDialog = ProgressDialog.show(getActivity(),
                            this.getString(R.string.dialog_title),
                            this.getString(R.string.vote_waiting), true, true);
                    // Any running vote request is cancelled first. The POST carries the type from
                    // getVoteType, and the button id rides along to become msg.arg1 in case 2.
                    cancelThread(voteThread);
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("type", voteType);
                    voteThread = new StringSyncThread(handler,
                            Constants.ANDROID_URL_VOTE + "/" + bookId, 2, v
                            .getId(), params);
                    voteThread.execute(EnumMethodType.POST);
                } else {
                    Toast.makeText(getActivity(), R.string.network_fail,
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else if (v.getId() == R.id.donate_1) {
                Intent intent = new Intent(getActivity(), MoreActivity.class);
                intent.putExtra("bookId", bookId);
                intent.putExtra("title", "打赏");
                startActivity(intent);
        } else if (v.getId() == R.id.img_toolbar_back) {
            getActivity().finish();
        } else if (versionId == R.id.detail_share_btn) {//分享普通
            if (book != null) {
                showShareBookBottomBar();
            } else {
                showToast("获取数据失败");
            }
        } else if (versionId == R.id.btn_share_cancel) {
            // The cancel button only dismisses the popup when it is currently showing.
            if (sharePopup != null  && sharePopup.isShowing())
                sharePopup.dismiss();
        }
    }

    /**
     * Picks the vote type from the build's site constant and the tapped button: support_1 maps to
     * that site's support type, and any other view (here diamond_1) to its monthly type. The
     * default branch returns the same values as HEI_YAN.
     */
    private int getVoteType(View view) {
        switch (Constants.SITE_TYPE) {
            case HEI_YAN:
                return view.getId() == R.id.support_1 ? EnumBookVoteType.SUPPORT.getValue() : EnumBookVoteType.MONTHLY.getValue();
            case RUO_CHU:
                return view.getId() == R.id.support_1 ? EnumBookVoteType.RUOCHUSUPPORT.getValue() : EnumBookVoteType.RUOCHUMONTHLY.getValue();
            case RUO_XIA:
                return view.getId() == R.id.support_1 ? EnumBookVoteType.RUOXIA_SUPPORT.getValue() : EnumBookVoteType.RUOXIA_MONTHLY.getValue();
            default:
                return view.getId() == R.id.support_1 ? EnumBookVoteType.SUPPORT.getValue() : EnumBookVoteType.MONTHLY.getValue();
        }
    }


    /**
     * The local database decides the direction: no stored Book means follow, with request code 1;
     * a stored Book means unfollow, with code 3. A user who is not logged in goes to
     * forceLogOutAndToLoginKeepBookMark with 340 instead.
     */
    private void toggleFollow(final int bookId) {
        if (!isAdded()) return;
        if (!isLogin()) {
            showToast(R.string.login_before_follow);
            forceLogOutAndToLoginKeepBookMark(340);
        } else {
            Book localBook = BookService.getBook(bookId);
            if (localBook == null) {
                if (ReaderApplication.getInstance().isNetworkConnected()) {
                    if (null != getActivity()) {
                        progressDialog = ProgressDialog.show(getActivity(),
                                this.getString(R.string.dialog_title),
                                this.getString(R.string.follow_waiting), true,
                                true);
                    }
                    // A previous follow request is cancelled before this one starts.
                    cancelThread(followThread);
                    followThread = new StringSyncThread(handler,
                            "/book/follow/" + bookId + "?add=true", 1);
                    followThread.execute();
                } else {
                    if (null != getActivity())
                        Toast.makeText(getActivity(), R.string.network_fail,
                                Toast.LENGTH_SHORT).show();
                }
            } else {
                // Saved so that case 3 deletes the same id this call asks the server to unfollow.
                pendingBookId = bookId;
                if (null != getActivity()) {
                    progressDialog = ProgressDialog.show(getActivity(),
                            this.getString(R.string.dialog_title),
                            this.getString(R.string.del_follow_waiting), true,
                            true);
                }
                unfollowThread = new StringSyncThread(handler,
                        "/book/follow/" + bookId + "?add=false", 3);
                unfollowThread.execute();
            }
        }
    }

    @Override
    public boolean onBack() {
        return super.onBack();
    }

    public void showShareBookBottomBar() {
        LogUtil.logd("BookDetailFragment", "showShareBookBottomBar");
        if (getActivity() != null) {
            // Anchored to the window's decor view at the bottom with zero offsets; since the popup
            // width is MATCH_PARENT, it spans the bottom edge.
            sharePopup.showAtLocation(getActivity().getWindow().getDecorView(),
                    Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only sets the flag; handleMessage checks it after dismissing the dialog.
        dialogCancelled = true;
    }

    private void startReading(Book book, int chapterId) {
        if(!isAdded()) return;
        // A null book, as before the detail reply or when it had no "book", makes the tap do
        // nothing.
        if (book != null) {
            Intent intent = new Intent(getActivity(), ReadActivity.class);
            intent.putExtra("bookId", bookId);
            intent.putExtra("chapterId", chapterId);
            intent.putExtra("bookName", bookName);
            intent.putExtra("book", book);
            getActivity().startActivity(intent);
        }
    }




    /**
     * Both toast overloads use the application context and show nothing once the fragment is
     * detached.
     */
    @Override
    protected void showToast(String msg) {
        if (isAdded())
            Toast.makeText(ReaderApplication.getContext(), msg,
                    Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void showToast(int id) {
        if (isAdded())
            Toast.makeText(ReaderApplication.getContext(), id,
                    Toast.LENGTH_SHORT).show();
    }
    @Override
    public void OnRecyclerItemClick(View v, int positon) {
        // Uses bale id 0 when no bale has been loaded.
        int baleId = baleObject != null ? JsonUtil.getInt(baleObject, "id") : 0;
        Intent intent = new Intent(getActivity(),
                DiscountActivity.class);
        intent.putExtra("baleId", baleId);
        startActivity(intent);
    }

    @Override
    public void onRecomBookItemClick(JSONObject bookToBook) {
        // A null row is ignored; otherwise the row's "bookId" is opened.
        if (bookToBook != null) {
            openBook(JsonUtil.getInt(bookToBook, "bookId"));
            LogUtil.logi("BookDetailFragment", JsonUtil.getInt(bookToBook, "bookId") + "");
        }
    }

    @Override
    public void clickBook(int bookId) {
        openBook(bookId);
    }

    @Override
    public void clickAuthorTask(int missionId) {
        // Task details require login; unlike votes and follows, this shows only a toast and does
        // not call the login flow.
        if (!isLogin()) {
            Toast.makeText(getActivity(), "请先登录哦！", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(getActivity(), AuthorTaskDetailActivity.class);
            intent.putExtra("missionId", missionId);
            startActivity(intent);
        }
    }

    @Override
    public void onScrollChanged(ObservableListView view, int top) {
        // With headerScrollRange 300 and scrollThreshold 100, the span is 200. A top of 150 gives
        // 0.75, so alpha is (0.75 - 0.5) * 2 = 0.5. A top of 100 or less gives 0, and 200 or more
        // is clamped to 1.
        float currentHeaderTransition = top * 1.0f / (headerScrollRange - scrollThreshold);

        float transitionToToolbar = currentHeaderTransition < 0.5f ? 0.0f : ((currentHeaderTransition - 0.5f) * 2);
        if(transitionToToolbar > 1.0f) transitionToToolbar = 1.0f;
        // The title and the toolbar background fade together using the same alpha.
        if(toolbarBgView != null) {
            toolbarTitle.setAlpha(transitionToToolbar);
            toolbarBgView.setAlpha(transitionToToolbar);
        }
    }
    private void applyStatusBarPadding() {
        // Below KitKat nothing changes, so headerScrollRange keeps its unadjusted value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = ReaderApplication.getInstance().getStatusBarHeight();

            int toobarHeight = (int) getResources().getDimension(R.dimen.toolbar_height);
            int headerHeight = (int) getResources().getDimension(R.dimen.book_detail_header_height);


            // The toolbar background grows by the status bar height, so a 48 px toolbar with a 24
            // px status bar becomes 72 px tall.
            RelativeLayout.LayoutParams toolbarParams = new
                    RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toobarHeight + statusBarHeight);
            toolbarBgView.setLayoutParams(toolbarParams);


            LinearLayout.LayoutParams headerLaParams = new
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight + statusBarHeight);
            headerLayout.setLayoutParams(headerLaParams);

            // headerScrollRange grows by the same amount, so the fade in onScrollChanged spans the
            // taller header; the background image is padded down past the status bar.
            headerScrollRange += statusBarHeight;
            headerBgView.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    /**
     * Static accessors give code that holds only a fragment reference access to these private
     * fields.
     */
    public static View getToolbarBgView(BookDetailFragment fragment) {
        return fragment.toolbarBgView;
    }

    public static float getScrollThreshold(BookDetailFragment fragment) {
        return fragment.scrollThreshold;
    }

    public static View getHeaderBgLayout(BookDetailFragment fragment) {
        return fragment.headerBgLayout;
    }

    /**
     * Stores the threshold that onScrollChanged reads and returns the same value.
     */
    public static float setScrollThreshold(BookDetailFragment fragment, float scrollThreshold) {
        fragment.scrollThreshold = scrollThreshold;
        return scrollThreshold;
    }
}
