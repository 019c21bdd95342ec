/*
 * Drives the reading screen: it fetches chapter text, previews of neighbouring chapters, review
 * counts, barrage comments and the chapter list, then pages the cached text into the reader view.
 * Each request is a StringSyncThread that reports back through handler, and handleMessage branches
 * on the message code to save, render or show an error. dealContent reads the chapter from
 * ChapterService's cache and pages it with the current PageWorker. If the chapter is not cached,
 * it calls buyChapter, whose reply comes back to handleMessage and calls dealContent again. Failed
 * or paid chapters go through handlePayResponse and showErrorState, which draw a message and
 * buttons on the current page. The two broadcast receivers are registered in onAttach and removed
 * in onDestroy, along with any pending threads.
 */
package com.solviro.reader.activity.read;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumErrorCodeType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.domain.ChapterCacheExtras;
import com.solviro.reader.model.domain.ChapterResult;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.model.service.ReadService;
import com.solviro.reader.page.Page;
import com.solviro.reader.page.PageManager;
import com.solviro.reader.page.PageWorker;
import com.solviro.reader.service.ADService;
import com.solviro.reader.util.BitmapUtil;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.EnumInfo;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.NetUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ReadPageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BookmarkSaveTask;
import unnamed.ChapterDelReceiver;
import unnamed.ContentRefreshTask;
import unnamed.NextChapterBgReceiver;

/**
 * 阅读页的父类
 */
public abstract class BaseReadFragment extends BaseReadFragmentSuper {
	/**
	 * Direction markers passed into chapter requests and compared with msg.arg1 in handleMessage.
	 * They choose the log text and decide which neighbour id is reset when a load fails.
	 */
	protected static final int DOWNLOAD_FLAG_PRE = -1;
    protected static final int DOWNLOAD_FLAG_NEXT = 1;
	protected static final int GO_TO_PAY = 1;// 去购买
	protected static final int GO_TO_LOGIN = 2;// 去登陆
	protected static final int GO_TO_OFFER = 3;
	/**
	 * Sent as the autoFlag argument of a chapter request. In the first-load reply (code 1),
	 * msg.arg2 equal to AUTO_FLAG_ON triggers onContentRefresh.
	 */
	protected static final int AUTO_FLAG_OFF = 0;
	protected static final int AUTO_FLAG_ON = 1;
	private static String logTag = BaseReadFragment.class.getSimpleName();
    /**
     * Last error type drawn by showErrorState. It is only updated while the fragment is added.
     */
    protected EnumErrorCodeType errorCodeType;
    /**
     * Holds the buy argument of the latest buyChapter call. A successful first load reads it to
     * fire the one-time "buy" statistics event.
     */
    protected boolean buyChapter;
    /**
     * Each field holds the latest request of its kind, so it can be cancelled before being
     * replaced or in onDestroy.
     */
    protected StringSyncThread syncThreadChapterList, chapterContentThread,
            chapterContentThreadBg, bookMarkSyncTread, barrageThread,
            barrageThreadCount, barrageThreadEndComment, chapterCommentNumSyncTread;
    /**
     * Runs bookMarkUpdateTask calls from updateBookMark one at a time, in the order they were
     * submitted.
     */
    protected ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    /**
     * Cached rendering of the end-of-chapter ad, built on first need by getEndAdBitmap and reused
     * afterwards.
     */
    private Bitmap endAdBitmap;

    /**
     * Page that dealContent opens a freshly paged chapter at.
     */
    private int pageIndex;
    /**
     * 广播：预下载章节
     */
    private BroadcastReceiver preDownloadReceiver = new NextChapterBgReceiver(this);
    /**
     * Registered for the "mqtt_notify" action in onAttach, next to the preload receiver.
     */
    private BroadcastReceiver mqttReceiver = new ChapterDelReceiver(this);

    public static String getLogTag() {
        return logTag;
    }

    public static boolean isLogin(BaseReadFragment fragment) {
        return fragment.isLogin();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activity.registerReceiver(mqttReceiver, new IntentFilter("mqtt_notify"));
        activity.registerReceiver(preDownloadReceiver, new IntentFilter(
                "intent_filter_pre_download"));
    }

    /**
     * Two page workers used in turn. getCurrWorker feeds dealContent, getUnuseWorker returns the
     * other one, and changeCurrWorker swaps their roles by toggling currWorkerIndex between 0 and
     * 1.
     */
    protected PageWorker[] workers = new PageWorker[]{new PageWorker(), new PageWorker()};
    private int currWorkerIndex = 0;

    protected List<Page> tempPageList = new ArrayList<>();
    public List<Page> getTempPageList() {
        return tempPageList;
    }

    /**
     * Indexes tempPageList by the view's current index, so the list must hold at least that many
     * plus one entries or get throws IndexOutOfBoundsException.
     */
    public Page getCurrentPage() {
        return tempPageList.get(readView.getCurrentIndex());
    }

    /**
     * Every message handled appends its chapterId here, whatever the message code, so repeats are
     * kept.
     */
    protected List<Integer> downloadChapterAry = new ArrayList<Integer>();
	/**
	 * Chooses the endpoint in buyChapter: true requests /chapter1 for a chapter by id, false
	 * requests /chapter2 relative to currChapterId. Cleared by a first-load reply, set again after
	 * onActivityResult, a short-book purchase, or reaching the end of the book.
	 */
	public boolean isFirstLoad = true; // 是否刚进入
	// 加载的是否是下一个或者上一个章节
	protected int downloadNextOrPreFlag = 0; // -1表示上一个，1表示下一个
	/**
	 * Stay -1 until a reply flags its chapter as first or last.
	 */
	protected int firstChapterID = -1;
	protected int lastChapterId = -1;
	/**
	 * Set whenever a request, save or payment lookup fails, and cleared by the next reply that
	 * parses.
	 */
	protected boolean hasNetWorkError = false;
	protected boolean isDownloadChapterFailed = false;
	protected boolean isLastChapter = false; // 表明是不是最后一章
	public boolean clickChapter = false; // 点击了目录

	protected boolean isLastPage = false; // 标识是否显示最后一页，如果是，根据pageList的size来设置pageIndex
    /**
     * False while a chapter request or dealContent runs. It is reset to true at the end of a code
     * 3 reply, or at once when there is no network.
     */
    protected boolean isChapterLoadFinished = true;
    private Runnable bookMarkUpdateTask = new BookmarkSaveTask(this);
    public String chapterName = "";
    protected int reviewNum = 0;
    protected int replyNum = 0;
    protected boolean showFirstPage = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Setting loading keeps isPagingAvailable false until dealContent or showErrorState clears
        // it. LoadTask defers reloadContent until a background check confirms an activity is still
        // attached.
        super.onActivityCreated(savedInstanceState);
        if (isNetworkConnected()) {
        }
        loading = true;
        new LoadTask().execute();
    }

    /**
     * setSize must run first so dealContent pages with current dimensions. dealContent(true)
     * starts a network fetch when the chapter is not cached.
     */
    public void reloadContent() {
        setSize();
        if (isDanmakuEnabled) {
            loadDanmakuCount(currChapterId);
        }
        dealContent(true);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (onDestory) {
            return false;
        }
        super.handleMessage(msg);
        String json = (String) msg.obj;
        JSONObject resultJson = JsonUtil.getJSONObject(json);
        String currentChapterTitle = JsonUtil.getString(resultJson, "title");
        boolean isFirst = JsonUtil.getBoolean(resultJson, "isFirst");
        boolean isLast = JsonUtil.getBoolean(resultJson, "isLast");
        int cId = JsonUtil.getInt(resultJson, "chapterId");
        int resultPreChapterId = JsonUtil.getInt(resultJson, "preChapterId");
        int resultNextChapterId = JsonUtil.getInt(resultJson, "nextChapterId");
        downloadChapterAry.add(cId);

        // Only ever moves firstChapterID to a chapter the server flagged; a non-first reply leaves
        // it unchanged.
        if (isFirst) firstChapterID = cId;
        // Any reply flagged isLast records the chapter, and any reply other than a background
        // preload also turns off paging forward, before the switch runs.
        if (isLast) {
            lastChapterId = cId;
            if (msg.what != 2) {
                readView.setNextChapterEnabled(false);
            }
        }

        // The codes match the third StringSyncThread argument of each request: 80 chapter list, 81
        // review count, 1 first content load, 2 background preload, 3 previous/next load,
        // 55/57/61/60 barrage data, 65 short-book purchase, 70 barrage count refresh.
        switch (msg.what) {
            case 80: // 加载章节列表
                this.hideLoadingViewDrawer();
                loadChapterListResult(json);
                break;
            case 81: // 读者点评数量
                if (JsonUtil.getBoolean(resultJson, "result")) {
                    reviewNum = JsonUtil.getInt(resultJson, "reviewCount");
                    // Caches the raw reply under the URL getReviewCountUrl builds, keyed by
                    // msg.arg1 (the chapter id given to loadReviewCountData). dealContent later
                    // reads "replyCount" from this cache entry.
                    StringHelper.saveCacheString(json, Constants.ANDROID_URL_REVIEW + "/reply/count?bookId=" + bookId + "&chapterId=" + msg.arg1);
                    LogUtil.logd(logTag, "--->msg.arg1，" + msg.arg1 + "chapterId=" + currChapterId + "cId=" + cId);
                } else {
                    reviewNum = 0;
                }
                readView.getPopActionBarView().setReviewNum(reviewNum);
                break;
            case 1: // 下载第一次章节内容的处理方式
                // A null object means the reply text could not be parsed, which is treated as a
                // network failure.
                if (resultJson == null) { // 加载章节失败, 网络问题
                    LogUtil.logd(logTag, "加载章节失败, 网络错误, chapterId="
                            + currChapterId);
                    hasNetWorkError = true;
                    showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, json, currentChapterTitle);
                    break;
                }

                // Adopts the server's chapter id, because the request may have carried no
                // chapterId when currChapterId was 0.
                currChapterId = cId;
                if (isFirst)
                    System.out.println("--->该章节是第一章 " + cId);
                if (isLast)
                    System.out.println("--->该章节是最后一章 " + cId);
                isFirstLoad = false;
                hasNetWorkError = false;
                if (msg.arg2 == AUTO_FLAG_ON) onContentRefresh();
                // On success both preloads start from the currChapterId just set, before the
                // chapter is saved. The previous chapter is skipped for the first chapter.
                if (JsonUtil.getBoolean(resultJson, "result")) {
                    loadNextChapterBg();
                    if (!isFirst) {
                        loadPreChapterBg();
                    } else {
                        LogUtil.logd(logTag, "--->该章节是第一章，不预加载上一个章节，chapterId="
                                + cId);
                    }

                    try {
                        // The save must come before dealContent, which reads the chapter back from
                        // ChapterService rather than from this reply.
                        ChapterService.saveChapterWithExtras(bookId, currChapterId, json);
                        dealContent(false);
                        if (buyChapter && !ConfigService.getBooleanValue("config_buy")) {
                            ConfigService.saveValue("config_buy", true);
                            if (isAdded()) {
                                StatService.onEvent(getActivity(), "buy", "购买", 1);
                            }
                        }
                    } catch (Exception e) {
                        // -1 is PackageManager.PERMISSION_DENIED. A save failure without storage
                        // read permission shows the storage error; otherwise it shows the download
                        // error with the exception text.
                        if (ContextCompat.checkSelfPermission(ReaderApplication.getContext(), "android.permission.READ_EXTERNAL_STORAGE") == -1) {
                            showErrorView(EnumErrorCodeType.CAN_NOT_READ_SDCARD, currentChapterTitle);
                        } else {
                            showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR,
                                    e.getMessage(), currentChapterTitle);
                        }
                        hasNetWorkError = true;
                    }

                } else {
                    // A false result usually means payment or login is needed; handlePayResponse
                    // picks the message and buttons.
                    handlePayResponse(resultJson);
                    isDownloadChapterFailed = true;
                }
                break;
            case 2: // 后台下载下一章或者上一章章节内容
                // Preload failures are only logged. The reader is not waiting on them, so no error
                // view is drawn.
                if (resultJson == null) {
                    String chapterDesc = (msg.arg1 == DOWNLOAD_FLAG_PRE ? "预加载上一章节"
                            : "预加载下一章节");
                    LogUtil.logd(logTag, chapterDesc + "失败, 网络错误");
                    break;
                }

                if (JsonUtil.getBoolean(resultJson, "result")) {
                    String chapterDesc = (msg.arg1 == DOWNLOAD_FLAG_PRE ? "预加载上一章节"
                            : "预加载下一章节");
                    LogUtil.logd(logTag, chapterDesc + "成功, chapterId=" + cId);

                    try {
                        // Stores the neighbour chapter and caches its review count, so a later
                        // dealContent for it can read replyNum. Save errors are ignored here.
                        ChapterService.saveChapterWithExtras(bookId, cId, json);
                        loadReviewCountData(cId);
                    } catch (Exception e) {
                    }

                } else {
                    String chapterDesc = (msg.arg1 == DOWNLOAD_FLAG_PRE ? "预加载上一章节"
                            : "预加载下一章节");
                    LogUtil.logd(logTag, chapterDesc + "失败, chapterId=" + cId);
                }
                break;
            case 3: // 加载下一章或者上一章章节内容
                if (resultJson == null) { // 加载章节失败, 网络问题
                    String chapterDesc = (msg.arg1 == DOWNLOAD_FLAG_PRE ? "加载上一章节"
                            : "加载下一章节");
                    LogUtil.logd(logTag, chapterDesc + "失败, 网络错误");
                    hasNetWorkError = true;
                    showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, json, currentChapterTitle);
                    break;
                }

                hasNetWorkError = false;
                if (JsonUtil.getBoolean(resultJson, "result")) {
                    // -1 is DOWNLOAD_FLAG_PRE. Only a forward load starts another preload of the
                    // chapter after the new current one.
                    if (msg.arg1 == -1) {
                        LogUtil.logd(logTag, "加载" + "上一章节" + "（利用"
                                + "上一章节" + "id加载本章节）成功, chapterId="
                                + cId + ",chapterName=" + currentChapterTitle);
                        currChapterId = cId;
                        LogUtil.logd(logTag, "加载" + "上一章节" + "（利用"
                                + "上一章节" + "id加载本章节）设置 currChapterId="
                                + currChapterId);
                    } else {
                        LogUtil.logd(logTag, "加载" + "下一章节" + "（利用"
                                + "上一章节" + "id加载本章节）成功, chapterId="
                                + cId + ",chapterName=" + currentChapterTitle);
                        currChapterId = cId;
                        LogUtil.logd(logTag, "加载" + "下一章节" + "（利用"
                                + "上一章节" + "id加载本章节）设置 currChapterId="
                                + currChapterId);
                        loadNextChapterBg();
                    }

                    try {
                        ChapterService.saveChapterWithExtras(bookId, cId, json);
                        dealContent(false);
                    } catch (Exception e) {
                        hasNetWorkError = true;
                        showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR,
                                e.getMessage(), currentChapterTitle);
                    }

                    // Reloads the full barrage list for the new chapter, which then chains into
                    // loadEndChapterComment through code 55.
                    if (isDanmakuOpened) {
                        loadDanmakuAll(currChapterId);
                    }
                } else {
                    // Restores the neighbour ids around the chapter that needs payment so a retry
                    // targets the right place. Reading chapter 10, a previous load of 9 that fails
                    // with preChapterId 8 gives pre=8, next=10, curr=9. A next load of 11 gives
                    // pre=10, next=the server's nextChapterId, curr=11. A cId of 0 leaves
                    // currChapterId as it was.
                    if (!isLast) {
                        String chapterDesc;
                        if (msg.arg1 == -1) {
                            chapterDesc = "加载" + "上一章节" + "（利用"
                                    + "上一章节" + "id加载本章节）";
                            LogUtil.logd(logTag, chapterDesc + "失败, chapterId="
                                    + cId + ",chapterName=" + currentChapterTitle);
                            preChapterId = resultPreChapterId;
                            LogUtil.logd(logTag, chapterDesc + "设置 preChapterId="
                                    + preChapterId);
                            nextChapterId = currChapterId;
                            LogUtil.logd(logTag, chapterDesc
                                    + "设置 nextChapterId=" + nextChapterId);
                            if (cId != 0) {
                                currChapterId = cId;
                            }
                            LogUtil.logd(logTag, chapterDesc + "设置 currChapterId="
                                    + currChapterId);
                        } else {
                            chapterDesc = "加载" + "下一章节" + "（利用"
                                    + "上一章节" + "id加载本章节）";
                            LogUtil.logd(logTag, chapterDesc + "失败, chapterId="
                                    + cId + ",chapterName=" + currentChapterTitle);
                            preChapterId = currChapterId;
                            LogUtil.logd(logTag, chapterDesc + "设置 preChapterId="
                                    + preChapterId);
                            nextChapterId = resultNextChapterId;
                            LogUtil.logd(logTag, chapterDesc
                                    + "设置 nextChapterId=" + nextChapterId);
                        }

                        if (cId != 0) {
                            currChapterId = cId;
                        }
                        LogUtil.logd(logTag, chapterDesc + "设置 currChapterId="
                                + currChapterId);

                        // The first chapter has no predecessor, so -1 marks previous paging as
                        // unavailable.
                        if (isFirst) {
                            preChapterId = -1;
                        }
                        handlePayResponse(resultJson);
                    } else {
                        // End of the book: TTS is prepared and isFirstLoad is set again, so the
                        // next buyChapter uses the /chapter1 endpoint.
                        LogUtil.logd(logTag, "已经没有更多章节了....");
                        initTTS();
                        isFirstLoad = true;
                        isLastChapter = true;
                    }

                    isDownloadChapterFailed = true;
                }
                // Reached by every code 3 path except the unparsable reply, which breaks out
                // earlier.
                isChapterLoadFinished = true;
                break;
            case 55:
                if (JsonUtil.getBoolean(resultJson, "result")) {
                    onBarrageListLoaded(JsonUtil.getJSONArray(resultJson, "datas"));
                }
                // The chapter-end comments are always requested after the barrage list, even when
                // its result is false.
                loadEndChapterComment(currChapterId);
                break;
            case 60:
                onDanmakuSent(resultJson);
                break;
            case 57:
                if (JsonUtil.getBoolean(resultJson, "result")) {
                    onBarrageCountLoaded(JsonUtil.getJSONArray(resultJson, "datas"));
                }
                break;
            case 61:
                if (JsonUtil.getBoolean(resultJson, "result")) {
                    onEndCommentsLoaded(JsonUtil.getJSONArray(resultJson, "data"));
                }
                break;
            case 65:
                // A purchase reply reports success in "status", not "result". On success the
                // chapter is fetched again through /chapter1 as a first load.
                if (resultJson == null) {
                    LogUtil.logd(logTag, "加载章节失败, 网络错误, chapterId=" + currChapterId);
                    hasNetWorkError = true;
                    showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR,
                            json, currentChapterTitle);
                    break;
                }

                hasNetWorkError = false;
                if (JsonUtil.getBoolean(resultJson, "status")) {
                    isFirstLoad = true;
                    buyChapter(false);
                } else {
                    handlePayResponse(resultJson);
                    isDownloadChapterFailed = true;
                }

                break;
            case 70:
                loadDanmakuCount(currChapterId);
                break;
        }

        // Every code, known or not, counts as handled once the fragment is not destroyed.
        return true;
    }

    /**
     * Subclass hooks, called from handleMessage, or from handlePayResponse in the case of
     * onChapterResponse.
     */
    abstract void onContentRefresh();

    abstract void loadChapterListResult(String result);

    abstract void onBarrageCountLoaded(JSONArray datas);

    abstract void onDanmakuSent(JSONObject object);

    abstract void onEndCommentsLoaded(JSONArray datas);

    abstract void onBarrageListLoaded(JSONArray datas);

    abstract void initTTS();

    abstract void onChapterResponse(JSONObject object);

    /**
     * 根据返回码，来决定提示购买什么
     *
     * @param jsonObject
     */
    private void handlePayResponse(JSONObject jsonObject) {
        // The subclass sees the raw reply before any message is chosen.
        onChapterResponse(jsonObject);
        // This local shadows the field and stays NONE when the code is unknown to EnumInfo, which
        // gives the unknown-error view.
        EnumErrorCodeType errorCodeType = EnumErrorCodeType.NONE;
        // The balance is scaled by 100 and truncated before being compared with price and
        // shortBookPrice as ints; for example 1.239 becomes 123.
        int balance = (int) (JsonUtil.getDouble(jsonObject, "balance") * 100); //余额
        int price = JsonUtil.getInt(jsonObject, "price"); // 点数
        int words = JsonUtil.getInt(jsonObject, "words"); // 字数

        boolean short_book_flag = JsonUtil.getBoolean(jsonObject, "sortType"); // 短篇标识
        int shortBookPrice = JsonUtil.getInt(jsonObject, "shortPrice"); // 短篇的价格
        int originalBookPrice = JsonUtil.getInt(jsonObject, "originalPrice"); // 短篇的原价
        String code = JsonUtil.getString(jsonObject, "code"); // codeId标识
        String message = JsonUtil.getString(jsonObject, "message");
        String tichkerMessage = JsonUtil.getString(jsonObject, "title");
        String solviroMeney = "岩币";
        // getString needs an attached fragment, so the literal is only a fallback for a detached
        // one.
        if (this.isAdded()) {
            solviroMeney = getString(R.string.money_unit_solviro);
        }
        // HTML footer with the balance and the price per word count; showErrorState passes it to
        // the page, except for the login state, which drops it.
        String balanceString = "余额：<font color='#ff6600'>" + balance + solviroMeney + "</font><br/>" + "<font color='#ff6600'>" + price + solviroMeney + "</font> / " + words
                + getString(R.string.money_chapter_words);

        if (!StringUtil.strNotNull(message)) {
            message = "未知错误";
        }
        // A code known to EnumInfo replaces the server's message with the enum's description; the
        // payment case may replace it again.
        EnumInfo enumInfo = EnumInfo.getEnum(code);
        if (enumInfo != null) {
            message = enumInfo.getDesc();
            switch (enumInfo) {
                case ACCOUNTS_NO_LOGIN: // 没有登录
                    errorCodeType = EnumErrorCodeType.NO_LOGIN;
                    break;
                case PAYED_NEED: // 章节需要购买中的特殊处理
                    errorCodeType = EnumErrorCodeType.PAY_NEED;
                    // Short books are sold whole. With balance 50 and shortPrice 80 the state is
                    // PAY_NO_MONEY_SHORT_BOOK; otherwise it is PAY_NEED_SHORT_BOOK. The break
                    // skips the per-chapter price check, and the footer shows the struck-out
                    // original price.
                    if (short_book_flag) {// 如果是短篇小说，再特殊处理
                        if (shortBookPrice > balance) {// 余额不足
                            message = "此书为优质短篇，按全本定价折扣销售，购买后可阅读全本。\n您余额不足，请充值";

                            if (this.isAdded()) {
                                message = getString(R.string.chapter_need_buy_all_and_no_money);
                            }
                            errorCodeType = EnumErrorCodeType.PAY_NO_MONEY_SHORT_BOOK;
                        } else {
                            message = "此书为优质短篇，按全本定价折扣销售，购买后可阅读全本，不再收费";
                            if (this.isAdded()) {
                                message = getString(R.string.chapter_need_buy_all);
                            }
                            errorCodeType = EnumErrorCodeType.PAY_NEED_SHORT_BOOK;
                        }

                        balanceString = "余额：<font color='#ff6600'>" + balance + solviroMeney
                                + "</font><br/><span style=\"text-decoration:line-through;\">"
                                + "原价：" + originalBookPrice + solviroMeney + "</span>&nbsp;&nbsp;"
                                + "现价：<font color='#ff6600'>" + shortBookPrice + solviroMeney + "</font>";
                        break;
                    }

                    // Per-chapter purchase: with price 30 and balance 20 the state becomes
                    // PAY_NO_MONEY; when the balance covers the price it stays PAY_NEED with the
                    // enum message.
                    if (price > balance) {
                        if (this.isAdded()) {
                            message = getString(R.string.chapter_need_buy_and_no_money);
                        } else {
                            message = "本章需要购买，您余额不足，请充值";
                        }
                        errorCodeType = EnumErrorCodeType.PAY_NO_MONEY;
                    }
                    break;
                case PAY_FAIL:
                    errorCodeType = EnumErrorCodeType.PAY_FAIL;
                    break;
                case PAY_FAIL_SHORT_BOOK:
                    errorCodeType = EnumErrorCodeType.PAY_FAIL_SHORT_BOOK;
                    break;
                case OBJECT_NOT_EXIST:
                    errorCodeType = EnumErrorCodeType.NO_OBJECT;
                    break;
                case PAY_MONEY_INSUFFICIENT:
                    errorCodeType = EnumErrorCodeType.PAY_NO_MONEY;
                    break;
                default:
                    // Any other known code is shown as a download failure and marks a network
                    // error.
                    errorCodeType = EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR;
                    hasNetWorkError = true;
                    break;
            }
        }
        showErrorState(errorCodeType, message, balanceString, tichkerMessage);
    }

    /**
     * Pages the cached chapter for currChapterId and returns true only when pages were built.
     * State 2 is a content check failure, 3 means the chapter must be fetched, 4 means storage is
     * unreadable, and any other state is paged.
     */
    public boolean dealContent(boolean buyIfNeeded) {
        boolean result = false;
        isChapterLoadFinished = false;
        // A local snapshot, so the content, extras and review lookups in this call all use the
        // same id.
        int currChapterId = this.currChapterId;
        ChapterResult chapterResult = ChapterService.getChapterContent(bookId, currChapterId);
        ChapterCacheExtras extras = ChapterService.getChapterExtras(bookId, currChapterId);
        String title = "";
        String topImageUrl = "";
        if (extras != null) {
            title = extras.getTitle();
            topImageUrl = extras.getAdditional();
        }
        switch (chapterResult.getState()) {
            case 2:
                showErrorView(EnumErrorCodeType.CHECK_CHAPTER_CONTENT_ERROR,
                        EnumErrorCodeType.CHECK_CHAPTER_CONTENT_ERROR.getDesc(), title);
                break;
            case 3:
                // Callers that just saved a reply pass false, so a state-3 result there does not
                // start another request.
                if (buyIfNeeded) {
                    buyChapter(false);
                }
                break;
            case 4:
                showErrorView(EnumErrorCodeType.CAN_NOT_READ_SDCARD,
                        EnumErrorCodeType.CAN_NOT_READ_SDCARD.getDesc(), title);
                break;
            default:
                String urlReviewNum = getReviewCountUrl(currChapterId);
                //评论数量
                JSONObject jsonObject = JsonUtil.getJSONObject(StringHelper.loadCacheString(urlReviewNum, false));
                // replyNum keeps its previous value when no review count is cached for this
                // chapter.
                if (jsonObject != null) {
                    replyNum = JsonUtil.getInt(jsonObject, "replyCount");
                }
                // Null when the end ad is disabled; PageManager receives it as is.
                Bitmap readEndBitmap = getEndAdBitmap();
                pageList = PageManager.newDealContent(getCurrWorker(), title,
                        replyNum, chapterResult.getData(), topImageUrl,
                        width, height, vSpacing, fontSize, readEndBitmap, fontColor, theme);
                // A bookmark position is only used when the bookmark belongs to this chapter.
                Bookmark bookmark = BookmarkService.getBookmark(bookId);
                int position = 0;
                if (bookmark != null && bookmark.getChapterId() == this.currChapterId) {
                    position = bookmark.getPosition();
                    System.out.println("书签--->position=" + position);
                }

                {
                    // Priority order: the bookmark position, or the last page when there is no
                    // position and isLastPage is set (12 pages gives index 11). A drawer selection
                    // or showFirstPage then forces page 0, and each flag is cleared once used.
                    pageIndex = 0;
                    if (position == 0) {
                        if (isLastPage) {
                            pageIndex = pageList.size() - 1;
                        }
                    } else {
                        // Converts the bookmark's stored position into the index of the page that
                        // contains it.
                        pageIndex = ReadService.getIndexByPosition(pageList, position);
                    }

                    if (isChapterSelectedByDrawer) {
                        pageIndex = 0;
                        isChapterSelectedByDrawer = false;
                    }

                    if (showFirstPage) {
                        pageIndex = 0;
                        showFirstPage = false;
                    }

                    System.out.println("--->初始化的 index=" + pageIndex);
                    readView.initFirstPageView(pageIndex);
                    readView.hideLogoTextAll();
                    readView.hideErrorViewAll();
                    // Clearing loading lets isPagingAvailable report true again.
                    loading = false;
                    result = true;
                }
                break;
        }

        return result;
    }

    /**
     * Shorthand for a request that is not an auto purchase.
     */
    protected void buyChapter(boolean buy) {
        buyChapter(buy, false);
    }

    /**
     * 如果是第一次加载，使用接口一，否则使用接口二
     *
     * @param buy 是否是购买
     */
    public void buyChapter(boolean buy, boolean auto) {
        if (isNetworkConnected()) {
            // The review count for the current chapter is requested alongside the content so the
            // page footer can show it.
            loadReviewCountData(currChapterId);
            isChapterLoadFinished = false;
            // 网络正常，进入loading状态
            loading = true;
            buyChapter = buy;
            Map<String, Object> params = new HashMap<>();
            int autoFlag = AUTO_FLAG_OFF;
            if (auto) {
                autoFlag = AUTO_FLAG_ON;
            }
            // A first load omits chapterId when it is 0, so the server picks the chapter; the
            // reply arrives as code 1.
            if (isFirstLoad) {
                System.out.println("--->第一次加载调用接口1, currChapterId="
                        + currChapterId);
                if (currChapterId != 0) {
                    params.put("chapterId", currChapterId);
                }
                params.put("buy", buy);
                params.put("auto", auto);
                chapterContentThread = new StringSyncThread(handler, "/chapter1/" + bookId, 1, downloadNextOrPreFlag, autoFlag, params);
            } else {
                // A pending preload is cancelled, since this request also targets a neighbour; the
                // reply arrives as code 3.
                cancelThread(chapterContentThreadBg);
                boolean next = true;
                if (downloadNextOrPreFlag == DOWNLOAD_FLAG_NEXT) { // 下一个
                    next = true;
                } else if (downloadNextOrPreFlag == DOWNLOAD_FLAG_PRE) { // 上一个
                    next = false;
                }
                params.put("next", next);
                params.put("buy", buy);
                params.put("auto", auto);
                chapterContentThread = new StringSyncThread(handler, "/chapter2/" + bookId + "/" + currChapterId, 3, downloadNextOrPreFlag, autoFlag, params);
            }
            chapterContentThread.execute(EnumMethodType.POST);
        } else {
            // Without network the error view is drawn at once and no request is started.
            isChapterLoadFinished = true;
            hasNetWorkError = true;
            String message = "网络不给力\\n点击屏幕重试";
            if (this.isAdded()) {
                message = getString(R.string.network_check_error);
            }
            showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, message);
        }
    }

    /**
     * Buys a whole short book; the reply is handled as code 65, which refetches the chapter on
     * success.
     */
    protected void buyChapterShortBook() {
        if (isNetworkConnected()) {
            isChapterLoadFinished = false;
            loading = true;
            // 购买全本（短篇阅读）
            chapterContentThread = new StringSyncThread(handler, "/book/buy/" + bookId, 65);
            chapterContentThread.execute(EnumMethodType.POST);
        } else {
            isChapterLoadFinished = true;
            hasNetWorkError = true;
            String message = "网络不给力\\n点击屏幕重试";
            if (this.isAdded()) {
                message = getString(R.string.network_check_error);
            }
            showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, message);
        }
    }

    /**
     * 预加载下一个章节
     */
    public void loadNextChapterBg() {
        if (!isNetworkConnected()) {
            LogUtil.logd(logTag, "--->没有网络访问，不预加载下一个章节");
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("next", true);
            // 后台加载下一个章节
            LogUtil.logd(logTag, "--->开始预加载下一个章节，currChapterId=" + currChapterId);
            chapterContentThreadBg = new StringSyncThread(handler, "/chapter2/" + bookId + "/" + currChapterId, 2, DOWNLOAD_FLAG_NEXT, 0, params);
            chapterContentThreadBg.execute(EnumMethodType.POST);
        }
    }

    /**
     * 预加载前一个章节
     */
    public void loadPreChapterBg() {
        // Same as loadNextChapterBg, but with next=false and DOWNLOAD_FLAG_PRE so the reply is
        // logged as the previous chapter.
        if (!isNetworkConnected()) {
            LogUtil.logd(logTag, "--->没有网络访问，不预加载上一个章节");
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("next", false);
            // 后台加载上一个章节
            LogUtil.logd(logTag, "--->开始预加载上一个章节");
            chapterContentThreadBg = new StringSyncThread(handler, "/chapter2/" + bookId + "/" + currChapterId, 2, DOWNLOAD_FLAG_PRE, 0, params);
            chapterContentThreadBg.execute(EnumMethodType.POST);
        }
    }

    /**
     * loadDanmakuAll, loadDanmaku and sendDanmaku share barrageThread, so starting any of them
     * cancels whichever one is still running.
     */
    public void loadDanmakuAll(int chapterId) {
        if (isNetworkConnected()) {
            cancelThread(barrageThread);
            barrageThread = new StringSyncThread(handler, Constants.ANDROID_URL_BARRAGE_TOTAL + "/" + chapterId, 55);
            barrageThread.execute(EnumMethodType.GET);
        }
    }

    public void loadDanmaku(int chapterId) {
        if (isNetworkConnected()) {
            cancelThread(barrageThread);
            barrageThread = new StringSyncThread(handler, Constants.ANDROID_URL_BARRAGE + "/" + chapterId, 56);
            barrageThread.execute(EnumMethodType.POST);
        }
    }

    /**
     * 加载每段弹幕数
     */
    public void loadDanmakuCount(int chapterId) {
        if (!isNetworkConnected()) {
            LogUtil.logd(logTag, "--->没有网络访问，不预加载每段弹幕数");
        } else {
            cancelThread(barrageThreadCount);
            barrageThreadCount = new StringSyncThread(handler, Constants.ANDROID_URL_BARRAGE_COUNT + "/" + chapterId, 57);
            barrageThreadCount.execute(EnumMethodType.GET);
        }
    }

    /**
     * 发送弹幕
     */
    public void sendDanmaku(int pos, String content) {
        if (!isNetworkConnected()) {
            LogUtil.logd(logTag, "--->没有网络访问，不预加载每段弹幕数");
        } else {
            cancelThread(barrageThread);
            Map<String, Object> params = new HashMap<>();
            params.put("content", content);
            barrageThread = new StringSyncThread(handler, Constants.ANDROID_URL_REVIEW + "/reply/add/4/" + pos, 60, params);
            barrageThread.execute(EnumMethodType.POST);
        }
    }

    /**
     * 加载章末信息
     *
     * @param chapterId
     */
    public void loadEndChapterComment(int chapterId) {
        if (!isNetworkConnected()) {
            LogUtil.logd(logTag, "--->没有网络访问，不预加载每段弹幕数");
        } else {
            cancelThread(barrageThreadEndComment);
            barrageThreadEndComment = new StringSyncThread(handler, Constants
                    .ANDROID_URL_REVIEW + "/reply/list/" + chapterId + "/4?pageSize=100" +
                    "&isAsc=false", 61);
            barrageThreadEndComment.execute(EnumMethodType.GET);
        }
    }

    /**
     * mayHasLocalCache is true only when no currentBook is set. The reply is handled as code 80,
     * which hides the drawer's loading view shown here.
     */
    public void loadChapterList() {
        if (isNetworkConnected()) {
            cancelThread(syncThreadChapterList);
            boolean mayHasLocalCache = (currentBook == null);
            syncThreadChapterList = new StringSyncThread(handler, "/book/" + bookId + "/chapter",
                    80, mayHasLocalCache);
            syncThreadChapterList.execute();
            showLoadingViewDrawer();
            hideChapterListErrorView();
        } else {
            if (this.isAdded()) {
                Toast.makeText(getActivity(),
                        getResources().getString(R.string.network_fail), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * chapterId is passed so it returns as msg.arg1, which code 81 uses to build the cache key.
     * The previous request is replaced without being cancelled.
     */
    public void loadReviewCountData(int chapterId) {
        if (isNetworkConnected()) {
            chapterCommentNumSyncTread = new StringSyncThread(handler, getReviewCountUrl(chapterId), 81, chapterId, true);
            chapterCommentNumSyncTread.execute();
            LogUtil.logd(logTag, "--->msg.arg1，" + chapterId + "chapterId=" + currChapterId);
        }
    }

    @NonNull
    String getReviewCountUrl(int chapterId) {
        return Constants.ANDROID_URL_REVIEW + "/reply/count?bookId=" + bookId + "&chapterId=" + chapterId;
    }

    /**
     * Paging is blocked while a request or error render is pending.
     */
    public boolean isPagingAvailable() {
        boolean result = !loading;
        return result;
    }

    /**
     * 按menu键隐藏阅读菜单
     *
     * @return
     */
    public boolean hideMenu() {
        boolean result = false;
        if (readView.isShowing()) { // 如果界面顶部正在显示，则隐藏
            readView.dismiss();
            result = true;
        } else if (isAutoRead) {
            isAutoRead = false;
            showToast("退出自动阅读");
            result = true;
        }
        return result;
    }

    /**
     * 显示错误提示页面
     */
    protected void showErrorView(EnumErrorCodeType errorCodeType, String errorString) {
        showErrorState(errorCodeType, errorString, null, null);
    }

    protected void showErrorView(EnumErrorCodeType errorCodeType, String errorString, String title) {
        showErrorState(errorCodeType, errorString, null, title);
    }

    /**
     * Chooses the title and buttons for each error type and draws them on the current page.
     * pageList is cleared even when detached, but the view work only happens while the fragment is
     * added. The login state hides the main button and drops the footer.
     */
    private void showErrorState(EnumErrorCodeType errorCodeType, String errorString, String footerString, String title) {
        String errorBtn = null, errorBtn2nd = null, errorTitle = null;
        boolean showBtn = true, showBtn2nd = false, showTitle = true;
        if (pageList != null) {
            // After clearing, isNoPageList reports true until dealContent builds new pages.
            pageList.clear();
        }

        if (this.isAdded()) {
            this.chapterName = title;
            readView.setChapterName(title);
            this.errorCodeType = errorCodeType;
            switch (errorCodeType) {
                case NONE: // 其他错误
                    errorTitle = getString(R.string.read_unknown_error);
                    errorBtn = getString(R.string.read_download_again);
                    showBtn = true;
                    showBtn2nd = false;
                    showTitle = true;
                    break;
                case PAY_NO_MONEY: // 余额不足，去充值
                    errorTitle = errorString;
                    errorBtn = getString(R.string.money_pay);
                    showBtn = true;
                    showBtn2nd = false;
                    showTitle = true;
                    break;
                case PAY_NO_MONEY_SHORT_BOOK: // 余额不足，去充值(短篇阅读)
                    errorTitle = errorString;
                    errorBtn = getString(R.string.money_pay);
                    showBtn = true;
                    showBtn2nd = false;
                    showTitle = true;
                    break;
                case PAY_NEED: // 章节需要购买
                    showTitle = false;
                    errorTitle = errorString;
                    errorBtn = getString(R.string.read_buy_sure);
                    showBtn = true;
                    errorBtn2nd = getString(R.string.book_detail_button_auto_subscribe);
                    showBtn2nd = true;
                    break;
                case PAY_NEED_SHORT_BOOK: // 购买全本，短篇阅读
                    errorTitle = errorString;
                    errorBtn = getString(R.string.read_buy_all_sure);
                    showBtn = true;
                    showBtn2nd = false;
                    showTitle = true;
                    break;
                case PAY_FAIL: // 购买失败
                    errorTitle = errorString;
                    errorBtn = getString(R.string.read_download_again);
                    showBtn = true;
                    showBtn2nd = false;
                    showTitle = true;
                    break;
                case PAY_FAIL_SHORT_BOOK: // 购买全本失败
                    errorTitle = errorString;
                    errorBtn = getString(R.string.read_try_buy_again);
                    showBtn = true;
                    showBtn2nd = false;
                    showTitle = true;
                    break;

                case DOWNLOAD_CHAPTER_CONTENT_ERROR: // 下载章节内容失败
                    errorTitle = getString(R.string.download_content_fail);
                    errorBtn = getString(R.string.read_download_again);
                    showBtn = true;
                    showBtn2nd = false;
                    showTitle = true;
                    break;
                case CHECK_CHAPTER_CONTENT_ERROR: // 校验章节内容失败
                    errorTitle = getString(R.string.check_content_fail);
                    errorBtn = getString(R.string.read_download_again);
                    showBtn = true;
                    showBtn2nd = false;
                    showTitle = true;
                    break;
                case CAN_NOT_READ_SDCARD:// 不能读取到存储卡
                    errorTitle = getString(R.string.can_not_read_sdcard);
                    errorBtn = getString(R.string.get_read_permission);
                    showBtn = true;
                    showBtn2nd = false;
                    showTitle = true;
                    break;
                case NO_LOGIN: // 没有登录
                    errorTitle = getString(R.string.read_vip_need_login);
                    errorBtn = getString(R.string.login);
                    showBtn = false;
                    showBtn2nd = false;
                    showTitle = true;
                    footerString = null;
                    break;
                case NO_OBJECT: // 章节不存在
                    errorTitle = getString(R.string.chapter_not_exist);
                    errorBtn = getString(R.string.read_download_again);
                    showBtn = true;
                    showBtn2nd = false;
                    showTitle = true;
                    break;
                default:
                    errorTitle = errorString;
                    break;
            }

            // The error replaces the text of whatever page view is current; its tag is reset to 0.
            ReadPageView readPageView = ((ReadPageView) readView.getReadViewPager().getCurrentView());
            readPageView.getChapterText().setVisibility(View.VISIBLE);
            readPageView.showError(footerString, showTitle, errorTitle, true, errorBtn, showBtn2nd, errorBtn2nd, showBtn);
            readPageView.setTag(0);
            readView.hideLogoTextAll();
            readView.setTTSEnabled(false);
            // The chapter title line is shown only when a non-empty title was given.
            if (StringUtil.strNotNull(title)) {
                readPageView.getChapterText().setText(title);
                readPageView.getChapterText().setVisibility(View.VISIBLE);
                readPageView.getChapterText().setTextColor(fontColor);
            } else {
                readPageView.getChapterText().setVisibility(View.GONE);
            }
            // Re-enables paging, but only when the fragment is added.
            loading = false;
        }
    }

    protected boolean isNoPageList() {
        return (pageList == null || pageList.size() <= 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        readView.dismiss();
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests, then removes the receivers only while an activity is still
        // reachable.
        super.onDestroy();
        // 去掉线程
        cancelThread(chapterContentThread);
        cancelThread(chapterContentThreadBg);

        cancelThread(barrageThread);
        cancelThread(barrageThreadCount);
        cancelThread(barrageThreadEndComment);

        cancelThread(syncThreadChapterList);
        if (getActivity() != null && preDownloadReceiver != null) {
            getActivity().unregisterReceiver(mqttReceiver);
            getActivity().unregisterReceiver(preDownloadReceiver);
        }

        dismiss(readView.getPopActionBar());
        dismiss(readView.getPopFontWindow());
        dismiss(readView.getPopMoreWindow());
    }

    /**
     * 单击屏幕中间
     */
    public void middleSingleTap() {
        // 单击 正文中间，如果设置字号正在显示，则消失
        if (readView == null) {
            return;
        }

        PopupWindow popupWindow = readView.getPopFontWindow();

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }

        PopupWindow popActionBar = readView.getPopActionBar();
        PopupWindow popFooter = readView.getPopFooter();
        PopupWindow autoRead = readView.getPopAutoReadWindow();
        PopupWindow ttsRead = readView.getPopTTSWindow();
        if (popActionBar.isShowing()) {
            LogUtil.logd(logTag, "点击中间，关闭阅读菜单");
            readView.showFullScreenAndShowStatusBar(false);
            readView.getPopFontWindow().dismiss();
            popActionBar.dismiss();
            popFooter.dismiss();
        } else {
            LogUtil.logd(logTag, "点击中间，显示阅读菜单");
            exitBottomMenuLowProfile();
            if (isAutoRead) {
                autoRead.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
            } else {
                if (isTTSOpened) {
                    ttsRead.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
                    if (mSpeechSynthesizer != null) {
                        mSpeechSynthesizer.pause();
                        isTTSPaused = true;
                    }
                } else {
                    // When full-screen reading is off, the action bar is shifted down by the
                    // status bar height so it does not sit under it.
                    if (ConfigService.getBooleanValue("config_read_fullscreen",
                            true)) {
                        popActionBar.showAtLocation(readView, Gravity.TOP, 0, 0);
                    } else {
                        popActionBar.showAtLocation(readView, Gravity.TOP, 0, ReaderApplication.getInstance().getStatusBarHeight());
                    }

                    popFooter.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
                    readView.getPopActionBarView().setBookName(bookName);
                    setDayModelStatus();
                    readView.showFullScreenAndShowStatusBar(true);
                }
            }
        }
    }

    /**
     * Speech is resumed only when middleSingleTap paused it, which is tracked by isTTSPaused.
     */
    public void onPopDismiss() {
        enterBottomMenuLowProfile();
        if (mSpeechSynthesizer != null && isTTSPaused) {
            mSpeechSynthesizer.resume();
            isTTSPaused = false;
        }
    }

    /**
     * A config_read_model value of 1 sets the footer to day mode; any other value does not.
     */
    protected void setDayModelStatus() {
        int readModel = ConfigService.getIntValue("config_read_model");
        if (readView.getPopFooterView() != null) {
            readView.getPopFooterView().setDayModel(readModel == 1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public class LoadTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * The background step only checks that an activity is attached; reloadContent then runs in
         * onPostExecute.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            return getActivity() == null ? false : true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                reloadContent();
            }
        }
    }

    /**
     * The request has no message code, so its reply does not match any case in handleMessage.
     */
    public void uploadBookmarkToServer(int chapterId, int paragraphIndex, int offset) {
        LogUtil.logd(logTag, "同步书签到服务器");
        bookMarkSyncTread = new StringSyncThread(handler, NetUtil.getBookMarkSyncUrl(chapterId, paragraphIndex, offset));
        bookMarkSyncTread.execute();
    }

    public void updateBookMark() {
        singleThreadExecutor.execute(bookMarkUpdateTask);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        middleSingleTap();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("-->requestCode=" + requestCode + "-->resultCode=" + resultCode);
        isFirstLoad = true;
        buyChapter(false);
    }

    public void onSizeChange() {
        // Queues ContentRefreshTask on readView's message queue instead of running it inline.
        readView.post(new ContentRefreshTask(this));
    }


    /**
     * With currWorkerIndex 0 this returns workers[1], and with 1 it returns workers[0].
     */
    protected PageWorker getUnuseWorker() {
        int unuseIndex = (currWorkerIndex == 0) ? 1 : 0;
        return workers[unuseIndex];
    }

    protected PageWorker getCurrWorker() {
        return workers[currWorkerIndex];
    }

    protected void changeCurrWorker() {
        currWorkerIndex = currWorkerIndex == 0 ? 1 : 0;
    }

    /**
     * Built once when the end ad is enabled: the ad layout is inflated, its text is set from the
     * "btn" field, and the view is rendered to a bitmap. While the ad is disabled it returns null
     * and is checked again on each call.
     */
    public Bitmap getEndAdBitmap() {
        if (endAdBitmap == null && ADService.isReadPageEndADEnable()) {
            JSONObject endAD = ADService.getReadPageEndAD();
            View adView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_read_ad, null);
            TextView inActiveTextView = (TextView) adView.findViewById(R.id.text_ad);
            inActiveTextView.setText(JsonUtil.getString(endAD, "btn"));
            endAdBitmap = BitmapUtil.loadBitmapFromView(adView);
        }
        return endAdBitmap;
    }

    public boolean isFirstLoad() {
        return isFirstLoad;
    }

    public void setIsFirstLoad(boolean isFirstLoad) {
        this.isFirstLoad = isFirstLoad;
    }
}
