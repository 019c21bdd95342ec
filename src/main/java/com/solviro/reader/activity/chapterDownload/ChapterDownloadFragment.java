/*
 * Shows a book's chapter tree for choosing chapters to download, prices the selection against the
 * user's balance, and starts and tracks a background download service. onCreateView fires two
 * requests, user info and the chapter list, whose string replies come back through handleMessage
 * keyed by msg.what. The chapter reply fills the adapter and starts a thread that reads locally
 * stored chapters and posts them back the same way. The adapter reports each selection change to
 * onChapterSelectionChanged, which sets the button text and the needRecharge flag that onClick
 * acts on. Service progress arrives as broadcasts, and only the screen for the book being
 * downloaded shows counts.
 */
package com.solviro.reader.activity.chapterDownload;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumChapterDownloadStatus;
import com.solviro.reader.model.domain.BookContent;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.service.ChapterDownloadService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.vo.ChapterProto;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ChapterDownloadDismissListener;
import unnamed.ChapterDownloadCloseListener;

/**
 * Acts as its own click listener for the download button and the toolbar select-all text, and as
 * the adapter's selection listener.
 */
public class ChapterDownloadFragment extends BaseNetListFragment implements View.OnClickListener, ExpandableListAdapterChapterDownload.OnChapterSelectionChangedListener {
    private View rootView;
    private int bookId;
    private ExpandableListView chapterListView;
    private TextView chapterCountView;
    private TextView moneyCountView;
    private TextView balanceView;
    private TextView selectAllView;// 全选or 取消
    private ExpandableListAdapterChapterDownload chapterAdapter;
    private StringSyncThread syncThread;

    private int money;// 用户财富
    private TextView downloadButton;
    /**
     * Set to stateDownloading on start and progress broadcasts and to stateDownloadDone on
     * completion; it starts at 0, which matches neither, so until a broadcast arrives onClick
     * relies on isDownloadServiceRunning alone.
     */
    private int downloadState;// 下载状态
    private DownloadStatusReceiver downloadStatusReceiver;
    /**
     * Written by DownloadedChapterLoader on its own thread before it posts msgDownloadedChapters,
     * so handleMessage reads it only after the list is set.
     */
    private List<Integer> downloadedChapterIds;
    /**
     * Taken from each download broadcast; until the first one arrives no book id matches -1, so a
     * running service counts as another book's task.
     */
    private int downloadingBookId = -1; // 正在执行下载任务的 书id
    /**
     * Set by onChapterSelectionChanged when the selection costs more than money; onClick then
     * opens the recharge screen instead of downloading.
     */
    private boolean needRecharge = false;// 充值 or 支付

    /**
     * The first three values are used as msg.what to tell handleMessage which reply or local
     * result a message carries; requestRecharge is passed to startActivityForResult and
     * requestLogin to the login helper, and both are matched in onActivityResult.
     */
    private final int requestChapterList = 4570;
    private final int requestUserInfo = 4571;
    private final int msgDownloadedChapters = 7851;
    private final int requestLogin = 23;
    private final int requestRecharge = 24;

    private final int stateDownloading = 45;
    private final int stateDownloadDone = 46;

    // 限免图书 不能下载
    private boolean limitFree = false;

    //短篇小说 不能下载
    private boolean shortBook = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chapter_download, container, false);
        View head = rootView.findViewById(R.id.toolbar);
        setToolBarHeight(rootView, head, "章节下载");
        // A missing extra yields 0; the toast is shown but loading still proceeds with that id.
        bookId = getActivity().getIntent().getIntExtra("bookId", 0);
        if (bookId == 0) {
            showToast("参数错误");
        }
        chapterListView = (ExpandableListView) rootView.findViewById(R.id.expandableListView);
        chapterCountView = (TextView) rootView.findViewById(R.id.textView_chapter_download_chapter_count);
        moneyCountView = (TextView) rootView.findViewById(R.id.textView_chapter_download_money_count);
        balanceView = (TextView) rootView.findViewById(R.id.textView_chapter_download_balance);
        selectAllView = (TextView) head.findViewById(R.id.text_toolbar_all);
        selectAllView.setOnClickListener(this);
        downloadButton = (TextView) rootView.findViewById(R.id.textView_chapter_download);
        downloadButton.setOnClickListener(this);
        errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        errorView.setListener(this);
        setLoadingView(rootView);
        // The button stays disabled until the adapter reports a non-empty selection.
        downloadButton.setEnabled(false);
        downloadButton.setText("请选择下载的章节");
        loadUserInfo();
        loadChapterList();
        // Created with no chapter data; handleMessage fills it from the chapter list reply and
        // checks it for null in the other branches.
        chapterAdapter = new ExpandableListAdapterChapterDownload(getActivity(), null, this);
        chapterListView.setAdapter(chapterAdapter);

        // Registered on the activity for the service's status broadcasts and unregistered in
        // onDestroy.
        downloadStatusReceiver = new DownloadStatusReceiver();
        getActivity().registerReceiver(downloadStatusReceiver, new IntentFilter("intent_filter_chapter_download"));
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(downloadStatusReceiver);
        // Leaving the screen does not stop the service; the toast only tells the user when this
        // book's download is still running.
        if (isDownloadServiceRunning() && bookId == downloadingBookId) {
            showToast("正在为您后台下载");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1 from login reloads user info; any other result shows a toast and
        // closes the activity.
        switch (requestCode) {
            case requestLogin:
                if (resultCode == 1) {
                    loadUserInfo();
                } else {
                    showToast("已取消登录");
                    getActivity().finish();
                }
                break;
            case requestRecharge:
                // After returning from recharge the balance is refetched when online, so the
                // button text can follow the new balance.
                if (isNetworkConnected()) {
                    loadUserInfo();
                }
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies that arrive after the fragment is destroyed or detached are dropped before
        // touching any view.
        if (onDestory || !isAdded()) {
            return false;
        }
        // The loading view is hidden for every message, including the local downloaded-chapters
        // result.
        disLoading();
        String json = (String) msg.obj;
        JSONObject result = JsonUtil.getJSONObject(json);
        // code is only consulted in the user info failure branch.
        String code = JsonUtil.getString(result, "code");
        switch (msg.what) {
            case requestChapterList:
                if (JsonUtil.getBoolean(result, "result")) {
                    JSONObject list = JsonUtil.getJSONObject(result, "list");
                    JSONArray consumeArray = JsonUtil.getJSONArray(result, "chapterConsume");
                    boolean isBookBale = JsonUtil.getBoolean(result, "isBookBale");
                    //限免图书
                    limitFree = JsonUtil.getBoolean(result, "xianMian");
                    //短篇小说
                    shortBook = JsonUtil.getBoolean(result, "shortBook");
                    // The chapter tree is parsed from the content string inside list; a null
                    // result leaves the list hidden and skips saving.
                    ChapterProto protoOld = BookContentService.parseContent(JsonUtil.getString(list, "content"));
                    if (protoOld != null) {
                        chapterListView.setVisibility(View.VISIBLE);
                        chapterAdapter.setChapterProto(protoOld);
                        chapterAdapter.notifyDataSetChanged();
                        // A whole-book purchase goes to setBale; otherwise the chapterId of each
                        // chapterConsume entry is collected, so entries for chapters 12 and 15
                        // give [12, 15] for setBoughtChapter.
                        if (isBookBale) {//整本购买过
                            chapterAdapter.setBale(true);
                        } else {//处理是否被单章购买过
                            if (consumeArray != null && consumeArray.length() > 0) {
                                List<Integer> boughtChapterId = new ArrayList<>();
                                for (int i = 0; i < consumeArray.length(); i++) {
                                    JSONObject jb = JsonUtil.getJSONObject(consumeArray, i);
                                    int chapterId = JsonUtil.getInt(jb, "chapterId");
                                    boughtChapterId.add(chapterId);
                                }
                                chapterAdapter.setBoughtChapter(boughtChapterId);
                            }
                        }
                        // Reads locally saved chapters off the main thread; its result returns as
                        // msgDownloadedChapters.
                        DownloadedChapterLoader downloadedChapterLoader = new DownloadedChapterLoader();
                        downloadedChapterLoader.start();
                        // Expands the first group so its chapters are visible at once.
                        chapterListView.expandGroup(0);
                        // Sets the toolbar text from the adapter's state once the new tree is
                        // loaded.
                        if (chapterAdapter.isAllChapterSelected()) {
                            selectAllView.setText("取消");
                        } else {
                            selectAllView.setText("全选");
                        }
                        // Both flags come from the same reply and are checked independently, so a
                        // book marked both limited-free and short shows both dialogs; each is
                        // non-cancelable and gets its own dismiss listener.
                        if (limitFree) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(R.string.dialog_title_friendly);
                            builder.setMessage("限免图书暂不支持下载呢\n╮(￣▽￣)╭");
                            builder.setPositiveButton("知道了", null);
                            builder.setCancelable(false);
                            AlertDialog dialog = builder.create();
                            dialog.setOnDismissListener(new ChapterDownloadDismissListener(this));
                            dialog.show();
                        }
                        if (shortBook) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(R.string.dialog_title_friendly);
                            builder.setMessage("短篇小说暂不支持下载呢，您可以购买全本后在线阅读\n╮(￣▽￣)╭");
                            builder.setPositiveButton("知道了", null);
                            builder.setCancelable(false);
                            AlertDialog dialog = builder.create();
                            dialog.setOnDismissListener(new ChapterDownloadCloseListener(this));
                            dialog.show();
                        }
                        // 保存到本地
                        BookContent content = new BookContent();
                        content.setBookId(bookId);
                        content.setContent(protoOld.toByteArray());
                        BookContentService.setBookContentAsync(content);
                    }
                } else {
                    showChapterListErrorView();
                }
                break;

            case requestUserInfo:
                if (JsonUtil.getBoolean(result, "result")) {// 成功
                    // The balance is stored in money and shown; then the adapter's
                    // dealSelectedChapter runs if the adapter exists.
                    money = JsonUtil.getInt(result, "money");
                    balanceView.setText(String.valueOf(money));
                    if (chapterAdapter != null) {
                        chapterAdapter.dealSelectedChapter();
                    }
                } else {
                    // Code ac-62 sends the user to log in with requestLogin, whose result returns
                    // to onActivityResult; any other failure shows the error view.
                    if ("ac-62".equals(code)) {//请先登录
                        showToast("请先登录");
                        forceLogOutAndToLoginKeepBookMark(requestLogin);
                    } else {
                        showChapterListErrorView();
                    }
                }
                break;
            case msgDownloadedChapters:// 本地已缓存的章节
                if (chapterAdapter != null) {
                    // Passes the list filled by DownloadedChapterLoader to the adapter.
                    chapterAdapter.addDownloadedChapterAll(downloadedChapterIds);
                }
                break;
        }

        // Every message is passed on to the base class after the branch-specific handling.
        return super.handleMessage(msg);
    }

    /**
     * 显示章节列表的错误
     */
    public void showChapterListErrorView() {
        chapterListView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏章节列表和错误视图
     */
    public void hideChapterListErrorView() {
        // Hides the list as well; handleMessage shows it again only when chapter content parses.
        errorView.setVisibility(View.INVISIBLE);
        chapterListView.setVisibility(View.INVISIBLE);
    }

    @Override
    public String getRelUrl() {
        // No relative URL is given here; both requests build their own paths.
        return null;
    }

    /**
     * 加载章节列表
     */
    public void loadChapterList() {
        hideChapterListErrorView();
        loading();
        // The book id is placed in the path; the reply comes back as a string message whose what
        // is requestChapterList.
        syncThread = new StringSyncThread(handler, "/book/" + bookId + "/chapter", requestChapterList);
        syncThread.execute();
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        errorView.setVisibility(View.INVISIBLE);
        loading();
        syncThread = new StringSyncThread(handler, "/userinfo?operators=true", requestUserInfo);
        syncThread.execute();
    }

    @Override
    public void clickRefresh() {
        // Retries both requests in the same order as onCreateView.
        loadUserInfo();
        loadChapterList();
    }

    @Override
    public void onChapterSelectionChanged(int totalSelected, int totalMoney, boolean isAllSelected) {
        // Counts and price come straight from the adapter; the rest of the method derives the
        // button's text and enabled state.
        chapterCountView.setText(String.valueOf(totalSelected));
        moneyCountView.setText(String.valueOf(totalMoney));
        if (isAllSelected) {
            selectAllView.setText("取消");
        } else {
            selectAllView.setText("全选");
        }
        // Reset on each change so only the insufficient-balance branch leaves it true.
        needRecharge = false;// 是否 需要重新充值
        // Another book's running download overrides the button text and leaves its enabled state
        // as it was.
        if ((bookId != downloadingBookId) && isDownloadServiceRunning()) {// 当前下载的不是本书，并且已经由另一个下载任务进行下载
            downloadButton.setText("其它下载任务进行中");
        } else {// 其它状态
            if (totalSelected == 0) {
                downloadButton.setText("请选择下载的章节");
                downloadButton.setEnabled(false);
            } else {
                downloadButton.setEnabled(true);
                // With money 50, a selection costing 0 shows free download, one costing 50 shows
                // buy and download, and one costing 80 shows the recharge text and sets
                // needRecharge.
                if (totalMoney == 0) {
                    downloadButton.setText("免费下载");
                } else if (money >= totalMoney) {
                    downloadButton.setText("购买并下载");
                } else {
                    downloadButton.setText("余额不足，去充值");
                    needRecharge = true;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_chapter_download:
                // Recharge is checked before the running-download test, so an underfunded
                // selection opens MoneyActivity even while a download runs.
                if (needRecharge) {// 充值
                    Intent rechargeIntent = new Intent(getActivity(), MoneyActivity.class);
                    startActivityForResult(rechargeIntent, requestRecharge);
                } else if (downloadState == stateDownloading || isDownloadServiceRunning()) {// 下载中
                    showToast("下载进行中，请稍后再试...");
                } else {
                    if (!isNetworkConnected()) {
                        showToast("请检查网络连接");
                    } else if (chapterAdapter.getSelectedChapterIds() == null || chapterAdapter.getSelectedChapterIds().size() == 0) {
                        showToast("请选择需要下载的章节");
                    } else {
                        startDownload();
                    }
                }
                break;
            case R.id.text_toolbar_all:
                // Toggles between selecting and clearing all chapters, with the toolbar text
                // naming the next action.
                if (!chapterAdapter.isAllChapterSelected()) {
                    chapterAdapter.selectAllChapter();
                    selectAllView.setText("取消");
                } else {
                    chapterAdapter.unSelectAllChapter();
                    selectAllView.setText("全选");
                }
                break;

        }
    }

    /**
     * 下载Service是不是在后台执行
     *
     * @return 下载Service正在运行时为true
     */
    public boolean isDownloadServiceRunning() {
        // Returns false when detached, since there is then no activity to ask for the system
        // service.
        if (!isAdded()) {
            return false;
        }
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 200 running services and matches on the class name of
        // ChapterDownloadService.
        List<ActivityManager.RunningServiceInfo> list = manager.getRunningServices(200);
        if (list.size() > 0) {
            for (ActivityManager.RunningServiceInfo info : list) {
                if (info.service.getClassName().equals(ChapterDownloadService.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        System.out.println("--->准备下载的章节=" + chapterAdapter.getSelectedChapterIds());
        Intent service = new Intent(getActivity(), ChapterDownloadService.class);
        // The service gets the selected ids and the book id; its progress returns through the
        // broadcasts handled by DownloadStatusReceiver.
        service.putIntegerArrayListExtra("chapterIdList", chapterAdapter.getSelectedChapterIds());// 需要下载的章节
        service.putExtra("bookId", bookId);
        getActivity().startService(service);
    }

    /**
     * 开始
     */
    public void onDownloadStarted(int total) {
        downloadState = stateDownloading;
        // Counts are shown only when the broadcast's book is this screen's book; otherwise the
        // button reports another task.
        if (bookId == downloadingBookId) {
            downloadButton.setText("下载中：" + 0 + " / " + total);
        } else {
            downloadButton.setText("其它下载任务进行中");
        }
    }

    /**
     * 进度发生改变
     *
     * @param total     这次需要下载的所有章节
     * @param count     下载完成的章节数量
     * @param chapterId 当前下载完成的章节id
     */
    public void onDownloadProgressChanged(int count, int total, int chapterId, boolean success) {
        downloadState = stateDownloading;
        if (bookId == downloadingBookId) {
            downloadButton.setText("下载中：" + count + " / " + total);
            // A failed chapter still advances the count text but is not marked as downloaded in
            // the adapter.
            if (success) {
                chapterAdapter.addDownloadedChapter(chapterId);
            }
        } else {
            downloadButton.setText("其它下载任务进行中");
        }
    }

    /**
     * 下载结束
     *
     * @param total         所要下载的章节数量
     * @param downloadedIds 已成功下载的章节的ID
     * @param failIds       下载失败的章节的ID
     */
    public void onDownloadCompleted(int total, List<Integer> downloadedIds, List<Integer> failIds) {
        // The count view is set from the current selection size, not from downloadedIds; with 10
        // selected and 2 failures the button reads 8 succeeded and 2 failed, while the count shows
        // the selection size.
        downloadState = stateDownloadDone;
        if (bookId == downloadingBookId) {
            if (failIds.size() > 0) {
                downloadButton.setText("下载完成，" + downloadedIds.size() + "章成功，" + failIds.size() + "章失败");
            } else {
                downloadButton.setText("全部章节下载完成");
            }
            int downloaded = chapterAdapter.getSelectedChapterIds().size();
            chapterCountView.setText(String.valueOf(downloaded));
        }
    }

    /**
     * @描述 下载状态广播接收
     */
    class DownloadStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Object type;
            try {
                // Extras that throw on read, and types other than EnumChapterDownloadStatus, are
                // ignored.
                type = intent.getSerializableExtra("type");
            } catch (RuntimeException e) {
                return;
            }
            if (!(type instanceof EnumChapterDownloadStatus)) {
                return;
            }
            EnumChapterDownloadStatus status = (EnumChapterDownloadStatus) type;
            // bookId and total are read for every status before dispatch; a missing extra gives 0.
            downloadingBookId = intent.getIntExtra("bookId", 0);
            int total = intent.getIntExtra("total", 0);
            switch (status) {
                case STATE_STARTED:
                    onDownloadStarted(total);
                    break;
                case STATE_PROGRESS_CHANGED:
                    int count = intent.getIntExtra("count", 0);
                    int chapterId = intent.getIntExtra("chapterId", 0);
                    boolean success = intent.getBooleanExtra("success", false);
                    onDownloadProgressChanged(count, total, chapterId, success);
                    break;
                case STATE_COMPLETE:
                    ArrayList<Integer> downloadedIds = intent.getIntegerArrayListExtra("downloadedChapterIdList");
                    ArrayList<Integer> failIds = intent.getIntegerArrayListExtra("downloadFailedChapterIdList");
                    // Missing id lists become empty lists so onDownloadCompleted can call size on
                    // them.
                    if (downloadedIds == null) {
                        downloadedIds = new ArrayList<>();
                    }
                    if (failIds == null) {
                        failIds = new ArrayList<>();
                    }
                    onDownloadCompleted(total, downloadedIds, failIds);
                    break;
            }
        }
    }

    /**
     * @描述 获取已经下载的章节
     */
    class DownloadedChapterLoader extends Thread {
        @Override
        public void run() {
            // The field is set before the message is sent, so the handler reads the finished list.
            downloadedChapterIds = ChapterService.getAllDownloadedChapters(bookId);
            Message msg = handler.obtainMessage();
            msg.what = msgDownloadedChapters;
            handler.sendMessage(msg);
        }
    }

}
