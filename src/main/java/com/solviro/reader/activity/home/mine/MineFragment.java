/*
 * Shows the user's "mine" page: a profile header, a shortcut to the most recently read book,
 * account balances, and entries that open other screens. onCreateView binds every view, routes all
 * clicks to onClick, registers a receiver for the "local_notify" action (removed again in
 * onDestroy) and starts syncUserInfo. syncUserInfo fetches "/user/info" on a StringSyncThread, and
 * the reply arrives in handleMessage, which fills the balance, card and message-dot views.
 * onResume re-reads the stored name, icon and history without any network call, and screens opened
 * for a result start a fresh sync when they return.
 */
package com.solviro.reader.activity.home.mine;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookhistory.BookHistoryActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.home.mine.chat.AutoChatActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.lottery.cardCenter.CardActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.setting.ConfigActivity;
import com.solviro.reader.activity.setting.FAQActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.message.MessageCenterActivity;
import com.solviro.reader.activity.setting.user.UserInfoActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumCardType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumRedDotType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookHistoryService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.RedDotUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.LoginStateReceiver;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request codes matched in onActivityResult; any of the three leads to syncUserInfo, whatever
     * the result code.
     */
    public static final int REQUEST_CODE_SIN_IN = 0x7;
    public static final int REQUEST_CODE_MONEY = 0x8;
    public static final int REQUEST_CODE_MESSAGE = 0x9;

    private View moneyView;
    private View historyView;
    private View pointView;
    private View cardView;
    private View questionsView;
    private View settingsView;
    private View chatView;
    private View messageView;
    private View headerView;
    private View recentReadLayout;
    private ImageView headIcon;
    private TextView pointText;
    private TextView cardText;
    private TextView money1Text;
    private TextView money3Text;
    private TextView money2Text;
    private TextView userNameText;
    private TextView recentText;
    private View messageDot;
    /**
     * Time of the last recorded sync in epoch milliseconds, where 0 means none and lets
     * syncUserInfo start a request; handleMessage sets it only when the server answers code "500".
     */
    private long lastSyncTime;
    /**
     * Minimum gap between throttled syncs: 1800000 ms is 30 minutes.
     */
    private long syncIntervalMs = 1800000L;
    private StringSyncThread syncThread;
    /**
     * First entry of the reading history, kept so a tap on recentReadLayout can reopen it; null
     * goes with the layout being hidden.
     */
    private Book recentBook;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        headerView = view.findViewById(R.id.mine_header);
        headerView.setOnClickListener(this);
        headIcon = (ImageView) view.findViewById(R.id.mine_head_icon);
        userNameText = (TextView) view.findViewById(R.id.mine_user_name);
        recentText = (TextView) view.findViewById(R.id.textView_mine_recent);
        recentReadLayout = view.findViewById(R.id.recent_read_layout);
        recentReadLayout.setOnClickListener(this);
        moneyView = view.findViewById(R.id.mine_money);
        moneyView.setOnClickListener(this);
        historyView = view.findViewById(R.id.mine_history);
        historyView.setOnClickListener(this);
        pointView = view.findViewById(R.id.mine_point);
        pointView.setOnClickListener(this);
        cardView = view.findViewById(R.id.mine_card);
        cardView.setOnClickListener(this);
        questionsView = view.findViewById(R.id.mine_questions);
        questionsView.setOnClickListener(this);
        settingsView = view.findViewById(R.id.mine_settings);
        settingsView.setOnClickListener(this);
        chatView = view.findViewById(R.id.mine_chat);
        chatView.setOnClickListener(this);
        messageView = view.findViewById(R.id.mine_message);
        messageView.setOnClickListener(this);
        messageDot = view.findViewById(R.id.imageView_mine_dote_message);
        pointText = (TextView) view.findViewById(R.id.textView_mine_point);
        cardText = (TextView) view.findViewById(R.id.textView_mine_card);
        money1Text = (TextView) view.findViewById(R.id.textView_mine_money1);
        money2Text = (TextView) view.findViewById(R.id.textView_mine_money2);
        money3Text = (TextView) view.findViewById(R.id.textView_mine_money3);
        view.findViewById(R.id.toast_mine_money).setOnClickListener(this);
        view.findViewById(R.id.toast_mine_damond).setOnClickListener(this);
        view.findViewById(R.id.toast_mine_recomm).setOnClickListener(this);
        // Must run after recentReadLayout and recentText are bound above, since it changes their
        // visibility and text.
        refreshRecentRead();

        getActivity().registerReceiver(localNotifyReceiver, new IntentFilter("local_notify"));
        syncUserInfo();
        return view;
    }

    private void refreshRecentRead() {
        // With null or empty history the method clears recentBook, hides recentReadLayout and
        // returns early.
        if (BookHistoryService.listBookHistory() == null || BookHistoryService.listBookHistory().size() == 0) {
            recentBook = null;
            recentReadLayout.setVisibility(View.GONE);
            return;
        }
        // Index 0 is taken as the most recent book, and its name is wrapped in 《》 title marks, so
        // a book named X shows as 《X》.
        recentBook = BookHistoryService.listBookHistory().get(0);
        if (recentBook != null) {
            recentReadLayout.setVisibility(View.VISIBLE);
            recentText.setText("《" + recentBook.getBookName() + "》");
        }
    }

    /**
     * Created with a reference to this fragment; registered for the "local_notify" action in
     * onCreateView and unregistered in onDestroy.
     */
    private BroadcastReceiver localNotifyReceiver = new LoginStateReceiver(this);

    /**
     * 收到本地通知后刷新用户头部信息
     */
    public static void onLocalNotify(MineFragment fragment) {
        fragment.updateUserHeader();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreateView on the same activity.
        getActivity().unregisterReceiver(localNotifyReceiver);

    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored once the fragment is detached, because getActivity would then return
        // null and every branch below uses it.
        if (!isAdded()) return;
        switch (view.getId()) {
            case R.id.mine_header:
                // A logged-in user opens the profile screen; otherwise the base class method
                // forceLogOutAndToLoginKeepBookMark handles the tap.
                if (ReaderApplication.getInstance().userIsLogin()) {
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    startActivity(intent);
                } else {
                    forceLogOutAndToLoginKeepBookMark();
                }
                break;
            case R.id.recent_read_layout:
                if (recentBook != null) {
                    Bookmark bookmark = BookmarkService.getBookmark(recentBook.getBookId());
                    // Without a bookmark for the book, chapter id 0 is passed to the reader.
                    int openChapterId = 0;
                    if (bookmark != null) {
                        openChapterId = bookmark.getChapterId();
                    }
                    openReadPage(recentBook, openChapterId);
                }
                break;
            case R.id.mine_money:
                // Login-gated entries share one pattern: when logged out they show a hint toast,
                // call logout(true) and redraw the header from the stored name, id and icon.
                if (ReaderApplication.getInstance().userIsLogin()) {
                    Intent moneyIntent = new Intent(getActivity(), MoneyActivity.class);
                    startActivityForResult(moneyIntent, REQUEST_CODE_MONEY);
                } else {
                    showToast(R.string.login_before_to_recharge);
                    ReaderApplication.getInstance().logout(true);
                    updateUserHeader();
                }
                break;
            // Same behaviour as mine_money, from a second tap target.
            case R.id.toast_mine_money:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    Intent moneyIntent = new Intent(getActivity(), MoneyActivity.class);
                    startActivityForResult(moneyIntent, REQUEST_CODE_MONEY);
                } else {
                    showToast(R.string.login_before_to_recharge);
                    ReaderApplication.getInstance().logout(true);
                    updateUserHeader();
                }
                break;
            // These two entries only show fixed hint texts and need no login.
            case R.id.toast_mine_damond:
                Toast.makeText(getActivity(), "消费满500岩币/捧场满5000岩币,即可获得", Toast.LENGTH_SHORT).show();
                break;
            case R.id.toast_mine_recomm:
                Toast.makeText(getActivity(), "充值大于10元每日3票;小于10元，每日2票;未充值用户每日1票", Toast.LENGTH_SHORT).show();
                break;
            case R.id.mine_message:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    Intent messageIntent = new Intent(getActivity(), MessageCenterActivity.class);
                    // Opened for a result so onActivityResult resyncs, which also refreshes the
                    // unread count behind messageDot.
                    startActivityForResult(messageIntent, REQUEST_CODE_MESSAGE);
                } else {
                    showToast(R.string.login_before_to_message);
                    ReaderApplication.getInstance().logout(true);
                    updateUserHeader();
                }
                break;
            // History, FAQ, chat and settings open without a login check.
            case R.id.mine_history:
                Intent historyIntent = new Intent(getActivity(), BookHistoryActivity.class);
                startActivity(historyIntent);
                break;
            case R.id.mine_point:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    Intent pointIntent = new Intent(getActivity(), LotteryActivity.class);
                    // The point page is LotteryActivity given Constants.ANDROID_URL_POINT and its
                    // own title as extras.
                    pointIntent.putExtra("loadUrl", Constants.ANDROID_URL_POINT);
                    pointIntent.putExtra("title", "我的积分");
                    startActivity(pointIntent);
                } else {
                    showToast(R.string.login_before_to_point);
                    ReaderApplication.getInstance().logout(true);
                    updateUserHeader();
                }
                break;
            case R.id.mine_questions:
                Intent qaIntent = new Intent(getActivity(), FAQActivity.class);
                startActivity(qaIntent);
                break;
            case R.id.mine_card:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    Intent cardIntent = new Intent(getActivity(), CardActivity.class);
                    startActivity(cardIntent);
                } else {
                    showToast(R.string.login_before_to_card);
                    ReaderApplication.getInstance().logout(true);
                    updateUserHeader();
                }
                break;
            case R.id.mine_chat:
                Intent chatIntent = new Intent(getActivity(), AutoChatActivity.class);
                startActivity(chatIntent);
                break;
            case R.id.mine_settings:
                Intent configIntent = new Intent(getActivity(), ConfigActivity.class);
                startActivity(configIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every listed request code leads to the same sync, and resultCode and data are not read;
        // the sync still passes through the throttle in syncUserInfo.
        switch (requestCode) {
            case REQUEST_CODE_SIN_IN:
                syncUserInfo();
                break;
            case REQUEST_CODE_MONEY:
                syncUserInfo();
                break;
            case REQUEST_CODE_MESSAGE:
                syncUserInfo();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean handleMessage(Message message) {
        // message.obj is cast to a String holding the response body; code is read before the
        // switch because the failure branch needs it.
        String result = (String) message.obj;
        JSONObject obj = JsonUtil.getJSONObject(result);
        JsonUtil.getString(obj, "message");
        String code = JsonUtil.getString(obj, "code");
        switch (message.what) {
            // 326 is the same what value syncUserInfo gives StringSyncThread for "/user/info".
            case 326:
                LogUtil.logd("MineFragment", "---->info结果=" + obj);
                if (JsonUtil.getBoolean(obj, "status")) {
                    int point = JsonUtil.getInt(obj, "point");
                    int money1 = JsonUtil.getInt(obj, "support");
                    int money2 = JsonUtil.getInt(obj, "monthly");
                    String money = JsonUtil.getString(obj, "money");
                    JSONArray jsonArray = JsonUtil.getJSONArray(obj, "cardNumList");
                    int total = 0;//卡的总数
                    // Sums num over the entries whose type equals the name of some EnumCardType
                    // constant, while entries of any other type add nothing; for example, two
                    // matching entries with num 2 and 3 plus one unmatched entry give total 5.
                    if (jsonArray != null && jsonArray.length() != 0) {
                        EnumCardType[] enumCardTypes = EnumCardType.values();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = JsonUtil.getJSONObject(jsonArray, i);
                            String type = JsonUtil.getString(item, "type");
                            for (int j = 0; j < enumCardTypes.length; j++) {
                                total = enumCardTypes[j].name().equals(type) ? total + JsonUtil.getInt(item, "num") : total;
                            }
                        }
                    }
                    // Field-to-view mapping: money goes to money1Text, monthly to money2Text and
                    // support to money3Text.
                    money1Text.setText("" + money);//岩币
                    money2Text.setText("" + money2);//月票
                    money3Text.setText("" + money1);//推荐票
                    pointText.setText(String.format("%s分", point));
                    cardText.setText(String.format("%s张", total));
                    //有消息时显示红色圆点
                    if (JsonUtil.getInt(obj, "noticeCount") > 0) {
                        messageDot.setVisibility(View.VISIBLE);
                        RedDotUtils.setRedDotStatus(EnumRedDotType.MINE_SHOW);
                    } else {
                        messageDot.setVisibility(View.INVISIBLE);
                        RedDotUtils.setRedDotStatus(EnumRedDotType.MINE_HIDE);
                    }
                } else {
                    // Code "ac-62" logs the user out and resets the views; code "500" records the
                    // time, so syncUserInfo waits syncIntervalMs before its next request. Any
                    // other failure code changes nothing.
                    if ("ac-62".equals(code)) {
                        ReaderApplication.getInstance().logout(true);
                        showLoggedOutState();
                    } else if ("500".equals(code)) {
                        lastSyncTime = System.currentTimeMillis();
                    }
                }
                break;
            default:
                break;
        }
        // Returns true for every message, including unknown what values.
        return true;
    }

    private void updateUserHeader() {
        int userId = ReaderApplication.getInstance().getMyUserId();
        String userName = ConfigService.getStringValue("userName");
        // The logged-out look is used only when the stored name is empty and the user id is 0; a
        // non-zero id with an empty name sets an empty name instead.
        if (StringUtil.strIsNull(userName) && userId == 0) {
            showLoggedOutState();
        } else {
            userNameText.setText(userName);
        }
        // The icon path has "@!us" removed and the image server domain prepended, so "a.jpg@!us"
        // becomes IMG_SERVER_DOMAIN + "a.jpg"; if nothing is left, the default head picture is
        // shown. Because this runs after showLoggedOutState, a stored icon replaces that method's
        // default picture.
        String userIcon = ConfigService.getStringValue("userIcon");
        if (StringUtil.strNotNull(userIcon)) {
            userIcon = userIcon.replace("@!us", "");
        }
        if (StringUtil.strNotNull(userIcon)) {
            userIcon = Constants.IMG_SERVER_DOMAIN + userIcon;
        }
        if (StringUtil.strNotNull(userIcon)) {
            ImageLoader.getInstance().displayImage(userIcon, headIcon, ImageLoaderOptUtils.getHeaderOpt());
        } else {
            headIcon.setImageResource(R.drawable.head_pic);
        }

    }

    /**
     * 未登录或登录过期的状态
     */
    private void showLoggedOutState() {
        // Cards and points are cleared to empty text, while the three balances show 0.
        userNameText.setText("登录/注册");

        cardText.setText("");
        pointText.setText("");
        money1Text.setText("0");
        money3Text.setText("0");
        money2Text.setText("0");
        headIcon.setImageResource(R.drawable.head_pic);
    }

    public void syncUserInfo() {
        // Logged-out users get the reset view and no request is made.
        if (!this.isLogin()) {
            showLoggedOutState();
            return;
        }

        // A request starts when no time is recorded or more than syncIntervalMs has passed; while
        // lastSyncTime stays 0, every call sends a request.
        if (lastSyncTime == 0 || System.currentTimeMillis() - lastSyncTime > syncIntervalMs) {
            syncThread = new StringSyncThread(handler, "/user/info", 326);
            // Executed with an empty EnumMethodType array; the reply reaches handleMessage through
            // handler.
            syncThread.execute(new EnumMethodType[0]);
        }
    }

    private void openReadPage(Book book, int openChapterId) {
        // Returns without doing anything when the fragment is detached or no book is given.
        if (!isAdded()) return;
        if (book == null) return;
        Intent intent = new Intent(getActivity(), ReadActivity.class);
        // The reader receives the book id, chapter id, the whole Book object and the book name as
        // separate extras.
        intent.putExtra("bookId", book.getBookId());
        intent.putExtra("chapterId", openChapterId);
        intent.putExtra("book", book);
        intent.putExtra("bookName", book.getBookName());
        startActivity(intent);
    }


    @Override
    protected void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void showToast(int id) {
        Toast.makeText(getActivity(), id, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and reads only stored values, so it makes no network request; the
        // balances refresh only through syncUserInfo.
        updateUserHeader();
        refreshRecentRead();
    }
}
