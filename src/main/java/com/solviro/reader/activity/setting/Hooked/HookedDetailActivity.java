/*
 * Shows one chapter of a book as a chat-like stream of lines, revealing one more line each time
 * the reader advances or while auto-read runs. Server requests run on StringSyncThread objects and
 * come back to handleMessage, keyed by the WHAT_* codes, which fill the views and the lists.
 * chapterList holds every line of the current chapter. displayList, which the adapter reads, holds
 * an empty placeholder, the lines revealed so far, and the shared footerInfo object as its last
 * entry. showReadModeView moves index forward by one, inserts that line just ahead of the footer,
 * and saves a bookmark of the position and progress. A chapter catalog overlay, a first-use guide
 * overlay, a share popup and static accessors for outside helpers are also wired here.
 */
package com.solviro.reader.activity.setting.Hooked;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.review.ChapterReviewActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.application.thirdpart.iml.ShareBookListener;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.HookedBookmark;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.ShareBookView;
import com.solviro.reader.widget.ErrorView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AutoReadTask;
import unnamed.HookedChapterAdapter;
import unnamed.HookedChapterClickListener;
import unnamed.HookedDetailReloadTask;
import unnamed.HookedDetailTouchListener;

/**
 * Handles its own button clicks, footer clicks, the list's long-press, scroll-top and simple-click
 * callbacks, and the error view's retry; each of those ends up in one of the load or advance
 * methods below.
 */
public class HookedDetailActivity extends BaseFragmentActivity implements View.OnClickListener, HookedRecycleAdapter.FooterClickListener, HookedRecyclerView.onLongClickListener, HookedRecyclerView.onScrollTopListener, HookedRecyclerView.onSimpleClickListener, ErrorView.IErrorViewListener {
    /**
     * The four dialog codes and this one arrive as msg.what in handleMessage; WHAT_AUTOREAD_DATA
     * moves the reading forward by one line.
     */
    public static final int WHAT_AUTOREAD_DATA = 37;
    public static final int WHAT_DIALOG_BOOK_DETAIL = 32;
    public static final int WHAT_DIALOG_BOOK_CHAPTER = 33;
    public static final int WHAT_DIALOG_BOOK_NEXT = 34;
    public static final int WHAT_DIALOG_BOOK_GOOD = 35;
    /**
     * Passed as the request code when the login screen is opened from a like click by a user who
     * is not logged in.
     */
    public static final int RESULT_HOOKED_GOOD = 36;
    /**
     * Each request method builds a new thread and stores it in these fields, so a field only ever
     * refers to the latest request of its kind.
     */
    private StringSyncThread chapterThread;
    private StringSyncThread goodThread;
    private StringSyncThread bookChapterThread;
    private StringSyncThread nextChapterThread;
    /**
     * Comes from the intent, where 0 means no chapter is named in the first request;
     * showChapterDetail then overwrites it with the chapter the server returned.
     */
    private int chapterId;
    private int bookId;
    /**
     * One object serves as the footer row and stays the last entry of displayList, so a put on it
     * followed by notifyDataSetChanged redraws the footer. Keys used here: footer, GoodCancel,
     * replyCount, good, hasBeenLast and visible.
     */
    JSONObject footerInfo = new JSONObject();
    /**
     * These three lists are handed to the adapter by reference, so they are only ever filled and
     * cleared in place, never replaced.
     */
    private List<JSONObject> roleList = new ArrayList<>();
    private List<JSONObject> chapterList = new ArrayList<>();
    private List<JSONObject> displayList = new ArrayList<>();
    private HookedRecycleAdapter adapter;
    private ProgressBar progressBar;
    private View toolbar;
    private TextView toolbarName;
    private TextView toolbarChapter;
    private ShareBookView shareView;
    private PopupWindow sharePopup;
    private ErrorView errorView;
    private View loadingView;
    private HookedRecyclerView recyclerView;
    /**
     * Zero means the reader has not advanced yet; otherwise it holds the time in milliseconds of
     * the last advance that updateListView accepted.
     */
    long lastUpdateTime = 0;
    /**
     * Position in chapterList of the last revealed line; it starts from the intent's "position"
     * extra or from a saved bookmark.
     */
    public int index = 0;
    private ImageView pauseButton;
    private ImageView topButton;
    private View coverView;
    private View guideView;
    private ImageView coverImage;
    private TextView coverAuthor;
    private TextView coverChapter;
    private TextView coverCount;
    private TextView coverName;
    private String bookName;
    private ListView coverList;
    private HookedChapterAdapter coverAdapter;
    private List<JSONObject> coverChapters;
    /**
     * Taken from the server's GoodCancel flag; when true, the next like click sends good=false,
     * otherwise good=true.
     */
    private boolean goodCancel = false;
    private RelativeLayout coverStart;
    private LinearLayout toolbarCover;
    /**
     * Null until the first long press, and set back to null in onStop, so the next long press
     * starts a fresh auto-read.
     */
    private AutoReadThread autoReadThread;
    private SimpleDraweeView loadingGif;
    private DraweeController loadingController;
    /**
     * Only stored and read through getTime and setTime; inside this class it is read for a log
     * line in autoReadPause.
     */
    private int time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent extras bookId, chapterId, position and progress default to 0 when absent.
        super.onCreate(savedInstanceState);
        setStatusBar(true);
        setContentView(R.layout.activity_hooked_detail);
        bookId = getIntent().getIntExtra("bookId", 0);
        chapterId = getIntent().getIntExtra("chapterId", 0);
        bookName = getIntent().getStringExtra("bookName");
        index = getIntent().getIntExtra("position", 0);
        toolbar = findViewById(R.id.hooked_toolbar);
        toolbar.findViewById(R.id.hooked_toolbar_back).setOnClickListener(this);
        findViewById(R.id.hooked_toolbar_share).setOnClickListener(this);
        toolbarName = (TextView) findViewById(R.id.hooked_toolbar_name);
        toolbarChapter = (TextView) findViewById(R.id.hooked_toolbar_chapter);
        setToolBarHeight(findViewById(R.id.root), toolbar);
        toolbarName.setText(bookName);
        toolbarCover = (LinearLayout) findViewById(R.id.hooked_toolbar_cover);
        toolbarCover.setOnClickListener(this);
        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);
        loadingView = findViewById(R.id.loading_view);
        loadingGif = (SimpleDraweeView) loadingView.findViewById(R.id.gif_loading);
        // Plays the loading GIF from the app's assets as soon as the controller is attached.
        loadingController = Fresco.newDraweeControllerBuilder().setUri("asset:///loading.gif").setAutoPlayAnimations(true).build();
        loadingGif.setController(loadingController);
        loadingView.setVisibility(View.VISIBLE);
        // Builds the adapter and list before the requests start, because their replies write into
        // the adapter's lists.
        hideReadModeView();
        // The chapter request and the catalog request run at the same time, and each reply is
        // routed by its own what code.
        loadChapter(bookId, chapterId);
        loadBookChapters(bookId);
        shareView = new ShareBookView(this);
        shareView.findViewById(R.id.btn_share_cancel).setOnClickListener(this);
        // A background drawable together with outside-touchable and focusable lets a touch outside
        // the popup, or Back, close it.
        sharePopup = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sharePopup.setBackgroundDrawable(new BitmapDrawable());
        sharePopup.setOutsideTouchable(true);
        sharePopup.setFocusable(true);
        sharePopup.setAnimationStyle(R.style.BookShareBottomBarAnim);
    }

    /**
     * 退出界面时取消分享
     */
    @Override
    protected void onDestroy() {
        // Dismissing here keeps the popup window from outliving the activity.
        super.onDestroy();
        if (sharePopup != null) {
            sharePopup.dismiss();
        }
    }

    /**
     * 获取指定章节内容
     *
     * @param bookId
     * @param chapterId
     */
    private void loadChapter(int bookId, int chapterId) {
        // Shown here and hidden again when the WHAT_DIALOG_BOOK_DETAIL reply arrives, whether it
        // succeeded or not.
        loadingView.setVisibility(View.VISIBLE);
        StringBuffer sb = new StringBuffer();
        sb.append(bookId + "");
        // For bookId 12 the path ends "/chapter1/12", or "/chapter1/12?chapterId=5" when chapterId
        // is 5; with 0 the chapter is left for the server to choose.
        if (chapterId != 0) {
            sb.append("?chapterId=" + chapterId);
        }
        chapterThread = new StringSyncThread(handler, Constants.ANDROID_URL_DIALOG + "/chapter1/" + sb.toString(), WHAT_DIALOG_BOOK_DETAIL);
        chapterThread.execute(new EnumMethodType[]{});
    }

    /**
     * 获取下一章/上一章
     *
     * @param bookId
     * @param chapterId
     * @param next
     */
    private void loadNextChapter(int bookId, int chapterId, boolean next) {
        StringBuffer sb = new StringBuffer();
        sb.append(bookId + "");
        // Here the chapter goes into the path, not the query, so bookId 12, chapter 5 and
        // next=true give "/chapter2/12/5?next=true". The reply is WHAT_DIALOG_BOOK_NEXT, and no
        // loading view is shown.
        if (chapterId != 0) {
            sb.append("/" + chapterId);
        }
        nextChapterThread = new StringSyncThread(handler, Constants.ANDROID_URL_DIALOG + "/chapter2/" + sb.toString() + "?next=" + next, WHAT_DIALOG_BOOK_NEXT);
        nextChapterThread.execute(new EnumMethodType[]{});
    }

    /**
     * 点赞/取消点赞
     *
     * @param chapterId
     * @param good
     */
    private void likeChapter(int chapterId, boolean good) {
        // The boolean is written into the query as "true" or "false"; the reply comes back as
        // WHAT_DIALOG_BOOK_GOOD.
        goodThread = new StringSyncThread(handler, Constants.ANDROID_URL_DIALOG + "/chapter/" + chapterId + "/good?good=" + good, WHAT_DIALOG_BOOK_GOOD);
        String url = Constants.ANDROID_URL_DIALOG + "/chapter/" + chapterId + "/good?good=" + good;
        goodThread.execute(new EnumMethodType[]{});
    }

    /**
     * 获取目录界面
     *
     * @param bookId
     */
    private void loadBookChapters(int bookId) {
        // Called again after each chapter is shown, on a cover tap and before a next-chapter
        // request, so the catalog and share data are refreshed each time.
        bookChapterThread = new StringSyncThread(handler, Constants.ANDROID_URL_DIALOG + "/book/" + bookId + "/chapter", WHAT_DIALOG_BOOK_CHAPTER);
        bookChapterThread.execute(new EnumMethodType[]{});
    }

    /**
     * 初始化列表、封面和引导视图
     */
    private void hideReadModeView() {
        // Only wires views and listeners; nothing is loaded or hidden here.
        recyclerView = (HookedRecyclerView) findViewById(R.id.hooked_detail_rlist);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置RecyclerView 布局
        // Items are laid out from the top of the list, not pinned to the bottom.
        layoutManager.setStackFromEnd(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnSimpleClickListener(this);
        recyclerView.setonLongClickListener(this);
        recyclerView.setOnScrollTopListener(this);
        recyclerView.setOnTouchListener(new HookedDetailTouchListener(this));
        // The adapter reads displayList for rows and roleList for speaker data.
        adapter = new HookedRecycleAdapter(this, displayList, roleList);
        recyclerView.setAdapter(adapter);
        adapter.setFooterClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.hooked_detail_progressBar);
        // Resumes the progress bar at the value the caller passed in; later advances overwrite it.
        progressBar.setProgress(getIntent().getIntExtra("progress", 0));
        pauseButton = (ImageView) findViewById(R.id.hooked_detail_pause);
        pauseButton.setOnClickListener(this);
        topButton = (ImageView) findViewById(R.id.hooked_detail_top);
        topButton.setOnClickListener(this);
        coverView = findViewById(R.id.activity_hooked_detail_cover);
        coverList = (ListView) coverView.findViewById(R.id.hooked_cover_list);
        coverList.setOnItemClickListener(new HookedChapterClickListener(this));
        coverName = (TextView) coverView.findViewById(R.id.hooked_cover_name);
        coverAuthor = (TextView) coverView.findViewById(R.id.hooked_cover_author);
        coverChapter = (TextView) coverView.findViewById(R.id.hooked_cover_chapter);
        coverCount = (TextView) coverView.findViewById(R.id.hooked_cover_count);
        coverImage = (ImageView) coverView.findViewById(R.id.hooked_cover_img);
        coverStart = (RelativeLayout) coverView.findViewById(R.id.hooked_cover_start);
        coverStart.setOnClickListener(this);
        guideView = findViewById(R.id.activity_hooked_detail_guide);
        guideView.findViewById(R.id.hooked_guide_close).setOnClickListener(this);

    }

    /**
     * 停止自动阅读线程
     */
    @Override
    protected void onStop() {
        // setAlive(false) tells the auto-read loop to end, and dropping the reference makes the
        // next long press start a new one.
        super.onStop();
        if (autoReadThread != null) {
            autoReadThread.setAlive(false);
            autoReadThread = null;
            pauseButton.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every reply carries its body as a String in msg.obj, parsed once here for all branches;
        // each branch then falls through to super.handleMessage.
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        switch (msg.what) {
            case WHAT_DIALOG_BOOK_DETAIL:
                if (JsonUtil.getBoolean(json, "result")) {
                    showChapterDetail(json);
                } else {
                    // The error view's retry button leads to clickRefresh, which reloads the same
                    // chapter.
                    errorView.setVisibility(View.VISIBLE);
                }
                loadingView.setVisibility(View.INVISIBLE);
                break;
            case WHAT_DIALOG_BOOK_CHAPTER:
                // A fresh list is made on every catalog reply, so after a failed reply
                // getCoverChapters returns an empty list.
                coverChapters = new ArrayList<>();
                if (JsonUtil.getBoolean(json, "result")) {
                    JSONObject listJson = JsonUtil.getJSONObject(json, "list");
                    coverName.setText(JsonUtil.getString(json, "bookName"));
                    coverAuthor.setText("文/ " + JsonUtil.getString(json, "bookAuthor"));
                    coverCount.setText("浏览 " + JsonUtil.getString(json, "visitorCount"));
                    coverChapter.setText("共" + JsonUtil.getString(json, "chapterCount") + "章");
                    String iconUrl = JsonUtil.getString(json, "iconUrl");
                    if (StringUtil.strNotNull(iconUrl)) {
                        // Icon paths that do not start with "http" get the image host prefixed
                        // before loading.
                        if (!iconUrl.startsWith("http")) {
                            iconUrl = "http://b.images.example" + iconUrl;
                        }
                        ImageLoader.getInstance().displayImage(iconUrl, coverImage, ImageLoaderOptUtils.getBookCoverOpt());
                    } else {
                        coverImage.setImageResource(R.drawable.default_cover);
                    }
                    JSONArray chapters = JsonUtil.getJSONArray(listJson, "content");
                    if (chapters != null && chapters.length() != 0) {
                        for (int i = 0; i < chapters.length(); i++) {
                            JSONObject object = JsonUtil.getJSONObject(chapters, i);
                            try {
                                // Entries with "volume" set to true are skipped, so the catalog
                                // lists only chapters; an entry without a "volume" key throws, is
                                // logged and is skipped.
                                if (!object.getBoolean("volume")) {
                                    coverChapters.add(JsonUtil.getJSONObject(chapters, i));
                                    coverAdapter = new HookedChapterAdapter(this, coverChapters);
                                    coverList.setAdapter(coverAdapter);
                                    coverAdapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The share data is rebuilt from every catalog reply and paired with whatever
                    // chapterId holds when the reply arrives.
                    JSONObject shareJson = new JSONObject();
                    try {
                        shareJson.put("bookId", bookId);
                        String iconUrlSmall = JsonUtil.getString(json, "iconUrlSmall");
                        if (StringUtil.strNotNull(iconUrlSmall)) {
                            if (!iconUrlSmall.startsWith("http")) {
                                iconUrlSmall = "http://b.images.example" + iconUrlSmall;
                            }
                            shareJson.put("iconUrlSmall", iconUrlSmall);
                        }
                        shareJson.put("name", JsonUtil.getString(json, "bookName"));
                        shareJson.put("introduce", JsonUtil.getString(json, "introduce"));
                        shareJson.put("authorName", JsonUtil.getString(json, "bookAuthor"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    shareView.setListener(new ShareBookListener(this, shareJson, chapterId));
                }
                break;
            case WHAT_DIALOG_BOOK_NEXT:
                if (JsonUtil.getBoolean(json, "result")) {
                    // The adapter holds these lists, so they are emptied in place.
                    chapterList.clear();
                    roleList.clear();
                    displayList.clear();
                    HookedBookmark record = BookmarkService.getHookedBookmark(JsonUtil.getInt(json, "chapterId"));
                    if (record != null) {
                        index = record.getPosition();
                        progressBar.setProgress(record.getProgress());
                    } else {
                        index = 0;
                        progressBar.setProgress(0);
                    }
                    showChapterDetail(json);
                } else {
                    try {
                        // A failed next-chapter reply is taken as having no later chapter, so the
                        // footer switches to its last-chapter state.
                        footerInfo.put("hasBeenLast", true);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case WHAT_DIALOG_BOOK_GOOD:
                if (JsonUtil.getBoolean(json, "result")) {
                    // Keeping goodCancel in step with the server makes the next like click send
                    // the opposite request.
                    goodCancel = JsonUtil.getBoolean(json, "GoodCancel");
                    try {
                        footerInfo.put("GoodCancel", JsonUtil.getBoolean(json, "GoodCancel"));
                        footerInfo.put("good", JsonUtil.getInt(json, "good"));
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "操作失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
                break;
            case WHAT_AUTOREAD_DATA:
                // Advances exactly as a manual step would, without the 300 ms throttle in
                // updateListView.
                showReadModeView();
                break;
        }
        return super.handleMessage(msg);
    }


    private void showChapterDetail(JSONObject json) {
        // Storing the returned chapter id first means later likes, comments and next-chapter
        // requests refer to the chapter on screen.
        chapterId = JsonUtil.getInt(json, "chapterId");
        loadBookChapters(bookId);
        // The toolbar reads, for example, "第3章 | 共40章" for chapter 3 of 40.
        toolbarChapter.setText("第" + JsonUtil.getInt(json, "chapterIndex") + "章 | 共" + JsonUtil.getInt(json, "chapterCount") + "章");
        JSONArray chapterArray = JsonUtil.getJSONArray(json, "diaList");
        if (chapterArray != null) {
            for (int i = 0; i < chapterArray.length(); i++) {
                // This appends; the next-chapter branch of handleMessage empties the lists before
                // calling here.
                chapterList.add(JsonUtil.getJSONObject(chapterArray, i));
            }
            // Clamps a saved position to the last line, so index 50 in a 30-line chapter becomes
            // 29; an empty chapter gives -1 and reveals nothing.
            if (index >= chapterArray.length()) {
                index = chapterArray.length() - 1;
            }
            // The placeholder always sits at position 0, ahead of the first line.
            JSONObject jsonEmpty = new JSONObject();
            try {
                jsonEmpty.put("empty", true);
                displayList.add(0, jsonEmpty);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (int i = 0; i <= index; i++) {
                displayList.add(JsonUtil.getJSONObject(chapterArray, i));
            }
            JSONArray roleArray = JsonUtil.getJSONArray(json, "roleList");
            if (roleArray != null) {
                for (int i = 0; i < roleArray.length(); i++) {
                    roleList.add(JsonUtil.getJSONObject(roleArray, i));
                }
            }
            adapter.notifyDataSetChanged();
            // This scroll runs before the footer is appended, so it lands on the last revealed
            // line.
            recyclerView.scrollToPosition(displayList.size() - 1);
            try {
                footerInfo.put("footer", true);
                goodCancel = JsonUtil.getBoolean(json, "GoodCancel");
                footerInfo.put("GoodCancel", JsonUtil.getBoolean(json, "GoodCancel"));//我是否点过赞
                footerInfo.put("replyCount", JsonUtil.getInt(json, "replyCount"));//章节评论数量
                footerInfo.put("good", JsonUtil.getInt(json, "good"));//点赞数
                // A nextChapterId of -1 marks the last chapter.
                footerInfo.put("hasBeenLast", JsonUtil.getInt(json, "nextChapterId") == -1 ? true : false);//是否是最后一章
                // The footer stays hidden until showReadModeView reaches the end of the chapter.
                footerInfo.put("visible", false);
                displayList.add(displayList.size(), footerInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hooked_detail_pause:
                // The button is visible while auto-read runs and hidden while it is suspended, and
                // this toggle keeps the two in step.
                if (autoReadThread.isSuspend()) {
                    pauseButton.setVisibility(View.VISIBLE);
                    autoReadThread.setSuspend(false);
                } else {
                    autoReadThread.setSuspend(true);
                    pauseButton.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.hooked_detail_top:
                //暂停
                if (autoReadThread != null && autoReadThread.isAlive()) {
                    autoReadThread.setSuspend(true);
                    pauseButton.setVisibility(View.INVISIBLE);
                }
                if (adapter != null) {
                    // Position 0 is the empty placeholder, so this shows the start of the chapter.
                    recyclerView.scrollToPosition(0);
                }
                break;
            case R.id.hooked_cover_start:
                ShowOrHideCoverView(false);
                break;
            case R.id.hooked_guide_close:
                ShowOrHideGuideView(false);
                break;
            case R.id.btn_share_cancel:
                //取消分享
                if (sharePopup != null && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }
                break;
            case R.id.hooked_toolbar_back:
                // Resets the position before the activity closes.
                index = 0;
                finish();
                break;
            case R.id.hooked_toolbar_cover:
                // Refreshes the catalog at the same time as the cover overlay slides in.
                loadBookChapters(bookId);
                ShowOrHideCoverView(true);
                break;
            case R.id.hooked_toolbar_share:
                showShareBookBottomBar();
                break;
        }
    }

    @Override
    public void updateListView() {
        // The first advance always goes through and starts the clock.
        if (lastUpdateTime == 0) {
            lastUpdateTime = new Date().getTime();
            showReadModeView();
            return;
        }
        long currentTime = new Date().getTime();
        // Calls within 300 ms of the last accepted advance are dropped. For example, with an
        // advance at 1000 ms, a call at 1200 is ignored and a call at 1350 is accepted.
        if (currentTime - lastUpdateTime > 300) {
            lastUpdateTime = currentTime;
            // 曾经开启了自动阅读
            if (autoReadThread != null && autoReadThread.isAlive()) {
                // A manual advance pauses a running auto-read and lets the screen lock again.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                autoReadThread.setSuspend(true);
                pauseButton.setVisibility(View.INVISIBLE);
            }
            showReadModeView();

        }
    }

    private void showReadModeView() {
        // index is raised before any check, so it names the line about to be revealed.
        index++;
        // With 30 lines, index 30 shows the footer in the branch below, and any later call (index
        // 31 and up) returns here without further change.
        if (index > chapterList.size()) {
            return;
        }
        if (index > chapterList.size() - 1) {
            // 曾经开启了自动阅读
            if (autoReadThread != null && autoReadThread.isAlive()) {
                autoReadThread.setSuspend(true);
                pauseButton.setVisibility(View.INVISIBLE);
            }
            try {
                // Reaching one past the last line makes the footer visible and pauses auto-read.
                footerInfo.put("visible", true);
                adapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The firstHooked setting defaults to true and is saved as false at once, so the guide
            // appears only the first time a reader reaches index 20.
            if (index == 20 && ConfigService.getBooleanValue("firstHooked", true)) {
                //首次阅读到第20条时显示引导层
                ShowOrHideGuideView(true);
                ConfigService.saveValue("firstHooked", false);
            }

            if (toolbar.getVisibility() == View.VISIBLE) {
                // Slides the toolbar out and puts the window in full screen while reading.
                ShowOrHideTopBar(false);
            }
            toolbar.setVisibility(View.GONE);
            // For 30 lines at index 14 this is 14/29*100, about 48.3, stored as 48; the last line
            // gives 100.
            double progress = ((double) index / (chapterList.size() - 1)) * 100;
            progressBar.setProgress((int) progress);
            // Bookmarks every line, so reopening the chapter resumes at this index through the
            // next-chapter branch of handleMessage.
            BookmarkService.updateHookedBookmark(bookId, chapterId, index, (int) progress);
            // Before any chapter has loaded the list is empty, so no line is inserted.
            if (displayList.size() == 0) {
                return;
            }
            // Inserting at size - 1 places the new line just ahead of footerInfo, which stays
            // last.
            displayList.add(displayList.size() - 1, chapterList.get(index));
            recyclerView.scrollToPosition(displayList.size() - 1);
            adapter.notifyItemInserted(displayList.size() - 1);
        }
    }

    @Override
    public void longClickAutoRead() {
        // A long press at or past the last line does nothing.
        if (index >= chapterList.size() - 1) {
            return;
        }
        // The three branches cycle through start, resume and pause: no thread creates and starts
        // one, a suspended thread resumes, and a running thread is suspended.
        if (autoReadThread == null) {
            //长按手机不锁屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            pauseButton.setVisibility(View.VISIBLE);
            autoReadThread = new AutoReadTask(this);
            autoReadThread.start();
        } else if (autoReadThread.isSuspend()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            pauseButton.setVisibility(View.VISIBLE);
            autoReadThread.setSuspend(false);
        } else {
            //再次长按手机可锁屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            autoReadThread.setSuspend(true);
            pauseButton.setVisibility(View.INVISIBLE);
        }
    }


    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    //自动阅读暂停
    private void autoReadPause() {
        try {
            int nextSleep;
            // No delay is set when index is past the last line.
            if (index < chapterList.size()) {
                JSONObject chapter = chapterList.get(index);
                LogUtil.logi("====", chapter.toString());
                String content = JsonUtil.getString(chapter, "content");
                if (StringUtil.strNotNull(content)) {
                    int length = content.length();
                    // Delay grows with the line's length. For example, 10 characters give
                    // 10*170+500 = 2200 ms, 20 characters give 20*130+500 = 3100 ms, and an empty
                    // or missing content gives 500 ms.
                    if (length < 15) {
                        nextSleep = length * 170 + 500;
                    } else {
                        nextSleep = length * 130 + 500;
                    }
                } else {

                    nextSleep = 500;
                }
                // Queues a HookedDetailReloadTask on the handler 10 ms from now, and then the
                // delay follows.
                handler.postDelayed(new HookedDetailReloadTask(this), 10);
                //自动阅读延迟时间
                autoReadThread.sleep(nextSleep);
            }
            LogUtil.logi("====gettime",getTime()+"");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 点击显示顶部栏
     */
    @Override
    public void showTopBar() {
        // Slides the toolbar in only when it is gone, and pauses a running auto-read whether or
        // not the bar was shown.
        if (toolbar.getVisibility() == View.GONE) {
            ShowOrHideTopBar(true);
            toolbar.setVisibility(View.VISIBLE);
        }
        if (autoReadThread != null && !autoReadThread.isSuspend()) {
            autoReadThread.setSuspend(true);
            pauseButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置阅读页顶部
     *
     * @param show
     */
    public void ShowOrHideTopBar(boolean show) {
        // Full screen is the opposite of showing the bar. Only the animation runs here; callers
        // set the toolbar's visibility.
        setFullScreen(!show);
        TranslateAnimation anim = null;
        if (show) {
            anim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.read_top_in);
        } else {
            anim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.read_top_out);
        }
        toolbar.startAnimation(anim);
    }

    /**
     * 设置是否是全屏
     *
     * @param enabled
     */
    protected void setFullScreen(boolean enabled) {
        // Both the FLAG_FULLSCREEN attribute and the no-limits layout flag are set or cleared
        // together, so the two states mirror each other.
        if (enabled) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * cover
     *
     * @param show
     */
    public void ShowOrHideCoverView(boolean show) {
        TranslateAnimation anim = null;
        if (show) {
            anim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.read_top_in);
        } else {
            anim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.read_top_out);
        }
        coverView.startAnimation(anim);
        // While the cover is shown, the list and the toolbar's share and back buttons are disabled
        // so taps do not reach the chapter behind it.
        recyclerView.setEnabled(!show);
        findViewById(R.id.hooked_toolbar_share).setEnabled(!show);
        findViewById(R.id.hooked_toolbar_back).setEnabled(!show);
        // INVISIBLE rather than GONE keeps the overlay's layout space unchanged between toggles.
        coverView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        recyclerView.setFocusable(!show);
    }

    /**
     * guide
     *
     * @param show
     */
    public void ShowOrHideGuideView(boolean show) {
        AlphaAnimation anim = null;
        if (show) {
            // Fades the guide in or out and disables the list and toolbar buttons under it in the
            // same way as the cover.
            anim = (AlphaAnimation) AnimationUtils.loadAnimation(this, R.anim.activity_anim_zero_one);
        } else {
            anim = (AlphaAnimation) AnimationUtils.loadAnimation(this, R.anim.activity_anim_one_zero);
        }
        guideView.startAnimation(anim);
        recyclerView.setEnabled(!show);
        findViewById(R.id.hooked_toolbar_share).setEnabled(!show);
        findViewById(R.id.hooked_toolbar_back).setEnabled(!show);
        guideView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        recyclerView.setFocusable(!show);
    }

    /**
     * 点击分享，弹出dialog
     */
    public void showShareBookBottomBar() {
        // A second tap on share closes an open popup; otherwise it opens anchored to the bottom of
        // the window.
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        } else {
            sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void footerClick(int viewId) {
        switch (viewId) {
            case R.id.hooked_footer_comment:
                // Opens the comments of the chapter currently shown, with authorId set to 0.
                Intent intent = new Intent(this, ChapterReviewActivity.class);
                intent.putExtra("bookId", bookId);
                intent.putExtra("bookName", bookName);
                intent.putExtra("authorId", 0);
                intent.putExtra("chapterId", chapterId);
                startActivity(intent);
                break;
            case R.id.hooked_footer_like:
                // Network is checked before login, so an offline user only sees the network
                // message.
                if (!ReaderApplication.getInstance().isNetworkConnected()) {
                    Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
                } else {
                    if (ReaderApplication.getInstance().userIsLogin()) {
                        // Sends the opposite of the current like state: goodCancel true sends
                        // false.
                        likeChapter(chapterId, goodCancel ? false : true);
                    } else {
                        Toast.makeText(this, "登录后再来点赞吧！", Toast.LENGTH_SHORT).show();
                        // Opens login with RESULT_HOOKED_GOOD as the request code.
                        startActivityForResult(new Intent(this, UserLoginActivity.class), RESULT_HOOKED_GOOD);
                    }
                }
                break;
            case R.id.hooked_footer_nextText:
                TextView tv = (TextView) findViewById(R.id.hooked_footer_nextText);
                // Closes the activity only when the footer text matches the end-of-book message;
                // other text does nothing.
                if (tv.getText().equals("全部读完啦，不再换一本试试？")) {
                    finish();
                }
                break;
            case R.id.hooked_footer_nextChapter:
                loadBookChapters(bookId);
                // Also refreshes the catalog, then asks for the chapter after the current
                // chapterId.
                loadNextChapter(bookId, chapterId, true);
                break;
        }
    }

    @Override
    public void clickRefresh() {
        // Hides the error and repeats the request for the current chapterId, which may still be 0
        // if nothing loaded.
        errorView.setVisibility(View.INVISIBLE);
        loadChapter(bookId, chapterId);
    }

    /**
     * These static accessors let code outside the class read and change private fields and run
     * private methods.
     */
    public static int getChapterId(HookedDetailActivity activity) {
        return activity.chapterId;
    }

    /**
     * Returns the value it stored, so the call can be used as an expression.
     */
    public static int setChapterId(HookedDetailActivity activity, int chapterId) {
        activity.chapterId = chapterId;
        return chapterId;
    }

    public static View getLoadingView(HookedDetailActivity activity) {
        return activity.loadingView;
    }

    public static ProgressBar getProgressBar(HookedDetailActivity activity) {
        return activity.progressBar;
    }

    public static HookedRecycleAdapter getAdapter(HookedDetailActivity activity) {
        return activity.adapter;
    }

    public static HookedRecyclerView getRecyclerView(HookedDetailActivity activity) {
        return activity.recyclerView;
    }

    /**
     * May be null before the first catalog reply arrives.
     */
    public static List getCoverChapters(HookedDetailActivity activity) {
        return activity.coverChapters;
    }

    /**
     * Runs one auto-read delay step: it schedules the next line and waits for the length-based
     * delay.
     */
    public static void callAutoReadPause(HookedDetailActivity activity) {
        activity.autoReadPause();
    }

    public static void loadChapterFrom(HookedDetailActivity activity, int bookId, int chapterId) {
        activity.loadChapter(bookId, chapterId);
    }

    public static int getBookId(HookedDetailActivity activity) {
        return activity.bookId;
    }

    /**
     * Returns the live list the adapter reads, so any change by the caller shows up on the next
     * adapter refresh.
     */
    public static List getDisplayList(HookedDetailActivity activity) {
        return activity.displayList;
    }

    /**
     * Advances by one line with the same checks as handleMessage's WHAT_AUTOREAD_DATA.
     */
    public static void advanceReadingFor(HookedDetailActivity activity) {
        activity.showReadModeView();
    }

    /**
     * The live list of every line in the current chapter, emptied and refilled when the next
     * chapter loads.
     */
    public static List getChapterList(HookedDetailActivity activity) {
        return activity.chapterList;
    }
}
