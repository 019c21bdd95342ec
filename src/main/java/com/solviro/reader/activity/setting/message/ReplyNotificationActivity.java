/*
 * Shows the user's reply notifications as a paged list and lets them answer one inline through an
 * emoticon input menu. Pages of 20 are fetched by StringSyncThread with what code 74527 and action
 * 74529, which resets to page 1, or 74530, which asks for the next page. handleMessage appends the
 * items and sets the footer state from the page size. Tapping reply on a row calls sendReply,
 * which stores the comment id and type and inserts a "回复@name：" prefix. The send button then posts
 * the text with what code 74528. The loading and replying flags block a second list request or
 * reply post until the matching response is handled.
 */
package com.solviro.reader.activity.setting.message;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Selection;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.dic.EnumMessageType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.domain.EmoticonGroup;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.emoticon.EmoticonInputMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ReplyNotificationLoadMoreListener;
import unnamed.ReplyNotificationItemClickListener;
import unnamed.ReplyNotificationScrollListener;

public class ReplyNotificationActivity extends BaseFragmentActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        ListAdapterReply.MsgReplyClickListener, ErrorView.IErrorViewListener, EmoticonInputMenu.OnInputMenuListener {

    private ProgressDialog progressDialog;

    private ImageView headerImage;

    private InputMethodManager inputMethodManager;
    private SwipeRefreshLayout refreshLayout;
    private View footerView;


    private View loadingView;
    private SimpleDraweeView loadingGif;
    private DraweeController loadingController;


    private ListView listView;
    private int commentId;
    private ListAdapterReply adapter;
    private StringSyncThread syncThread;

    private boolean loading;
    /**
     * Footer states handled by setGetMoreStatus, each mapping to a label and a hasMore value.
     */
    private final int STATUS_HIDDEN = -1;
    private final int STATUS_ERROR = 0;
    private final int STATUS_LOADING = 1;
    private final int STATUS_NO_MORE = 2;
    private final int STATUS_EMPTY = 3;

    private int getMoreStatus = STATUS_LOADING;

    /**
     * One-based page number: action 74529 resets it to 1, and only loadNextPage increments it.
     */
    private int page = 1;

    /**
     * Set only by setGetMoreStatus and loadNextPage. It is false while the footer shows loading,
     * and true in the error, no-more and empty states.
     */
    private boolean hasMore = true;
    private List<JSONObject> replies = new ArrayList<>();

    private StringSyncThread replyThread;
    private boolean replying = false;

    /**
     * The values 6 and 7 are the reply-type path segment in the submit URL. replyType starts at 7
     * and is changed only by sendReply.
     */
    private final int typeSix = 6;
    private final int typeSeven = typeSix+1;
    private final int stateIdle = 0;
    private final int stateSyncing = stateIdle + 1;
    private final int stateDone = stateSyncing + 1;
    private int replyType = typeSeven;
    private Resources resources;
    private EmoticonInputMenu inputMenu;
    private View emptyView;
    /**
     * Holds the last "回复@name：" prefix written by insertReplyPrefix.
     */
    private String replyPrefix = "";

    /**
     * Static accessors expose private paging state and loaders to code that holds only an activity
     * reference.
     */
    public static int getMoreStatus(ReplyNotificationActivity activity) {
        return activity.getMoreStatus;
    }

    public static void requestNextPage(ReplyNotificationActivity activity) {
        activity.loadNextPage();
    }

    public static void loadPageFor(ReplyNotificationActivity activity, int operator) {
        activity.loadPage(operator);
    }

    public static boolean isHasMore(ReplyNotificationActivity activity) {
        return activity.hasMore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(false);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reply_notification);
        setToolBarHeight(findViewById(R.id.root),
                findViewById(R.id.toolbar), "评论与回复", false);

        resources = getResources();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        listView = (ListView) findViewById(R.id.listView_reply);
        adapter = new ListAdapterReply(this, replies);
        adapter.setMsgReplyClickListener(this);
        // The footer is inflated without a parent and then added to the list. setGetMoreStatus
        // casts it to TextView, so the root of the footer layout must be a TextView.
        footerView = LayoutInflater.from(this).inflate(R.layout.infinite_footer_view, null);
        footerView.setOnClickListener(new ReplyNotificationLoadMoreListener(this));
        listView.addFooterView(footerView);

        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_message, null);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);

        listView.setOnItemClickListener(new ReplyNotificationItemClickListener(this));
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshable_view);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        inputMenu = (EmoticonInputMenu) findViewById(R.id.emoticon_input_menu);
        inputMenu.setOnInputMenuListener(this);
        inputMenu.bindToContent(refreshLayout);
        // Input is capped at 2000 characters.
        inputMenu.setMaxInputLimit(2000);
        // 动态配置
        List<EmoticonGroup> groups = new ArrayList<>();
        // The smile group is always present. The big-emoticon group is added only when the site
        // type is SN_DREAM.
        groups.add(new EmoticonGroup(R.drawable.smile, EnumEmoticon.getEmotionGroup_0()));
        if(Constants.SITE_TYPE == EnumSiteType.SN_DREAM){
            EmoticonGroup group2 = new EmoticonGroup(R.drawable.sn_yjns,EnumEmoticon.getEmotionGroup_1());
            group2.setType(EnumEmoticon.EmoticonType.BIG);
            groups.add(group2);
        }
        inputMenu.init(this, groups);
        inputMenu.setHint("回复");
        headerImage = inputMenu.getHeaderView();
        if (headerImage != null) {
            // The stored icon path gets the image server domain in front and has "@!us" removed.
            // If the config value is empty, none of the three checks pass and the default head_pic
            // drawable is used.
            String headerIcon = ConfigService.getStringValue("userIcon");
            if (StringUtil.strNotNull(headerIcon)) {
                headerIcon = Constants.IMG_SERVER_DOMAIN + headerIcon;
            }
            if (StringUtil.strNotNull(headerIcon)) {
                headerIcon = headerIcon.replace("@!us","");
            }
            if (StringUtil.strNotNull(headerIcon)) {
                ImageLoader.getInstance().displayImage(headerIcon, headerImage, ImageLoaderOptUtils.getHeaderOpt());
            } else {
                headerImage.setImageResource(R.drawable.head_pic);
            }
        }

        // 标识加载中
        loadingView = findViewById(R.id.loading_view);
        loadingGif = (SimpleDraweeView) loadingView.findViewById(R.id.gif_loading);
        // The loading indicator is an animated GIF from the assets folder that starts playing as
        // soon as it is shown.
        loadingController = Fresco.newDraweeControllerBuilder()
                .setUri("asset:///" + "loading.gif")
                .setAutoPlayAnimations(true)
                .build();
        loadingGif.setController(loadingController);


        // 绑定监听器
        listView.setOnScrollListener(new ReplyNotificationScrollListener(this));
        // The first load uses the refresh action, so page is 1 and the list starts empty.
        loadPage(74529);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // syncThread always exists here because onCreate calls loadPage. replyThread exists only
        // after submitReply, hence its null check.
        cancelThread(syncThread);
        if (replyThread != null) {
            cancelThread(replyThread);
        }
        // A progress dialog still showing when the activity is destroyed would leak its window, so
        // it is dismissed here.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Responses that arrive after the activity is destroyed are dropped and false is returned,
        // so no views are touched.
        if (!this.onDestory) {
            // Both response kinds hide the loading view and stop the swipe spinner before the body
            // is parsed.
            if (loadingView != null)
                loadingView.setVisibility(View.INVISIBLE);
            refreshLayout.setRefreshing(false);
            String response = (String) msg.obj;
            LogUtil.logd("handleMessage", response);

            JSONObject jsonResult = JsonUtil.getJSONObject(response);

            switch (msg.what) {
                case 74527:
                    if (JsonUtil.getBoolean(jsonResult, "status")) {
                        // On the refresh action 74529 the old rows are cleared before the new page
                        // is added. On 74530 the new rows are appended to the existing list.
                        if (msg.arg1 == 74529) {
                            replies.clear();
                            adapter.notifyDataSetChanged();
                        }
                        JSONObject datas = JsonUtil.getJSONObject(jsonResult, "result");
                        if (datas != null) {

                            JSONArray array = JsonUtil.getJSONArray(datas, "items");


                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    replies.add(JsonUtil.getJSONObject(array, i));
                                    System.out.println("--->回复=" + JsonUtil.getJSONObject(array, i));
                                }
                                adapter.notifyDataSetChanged();
                            }

                            // A full page means more may follow. For example, 20 items set the
                            // footer to loading, while 7 items or a missing "result" set it to
                            // no-more.
                            if (array != null && array.length() >= 20) {
                                setGetMoreStatus(STATUS_LOADING);
                            } else {
                                setGetMoreStatus(STATUS_NO_MORE);
                            }

                        } else {
                            setGetMoreStatus(STATUS_NO_MORE);
                        }

                    } else {
                        setGetMoreStatus(STATUS_ERROR);
                    }
                    // Clearing the flag lets the next loadPage call through, whether the request
                    // succeeded or failed.
                    loading = false;
                    break;
                case 74528:{
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if(jsonResult != null ){
                        // On success the user gets a toast, the input and commentId are cleared,
                        // and the keyboard and input menu are hidden.
                        if(JsonUtil.getBoolean(jsonResult,"result")){
                            JSONObject data = JsonUtil.getJSONObject(jsonResult,"data"); //新增发布评论成功新增成功后返回的信息
                            alert(resources.getString(R.string.reply_success));
                            clearInput();
                            hideIMM();
                        }else{
                            String msgRpt = JsonUtil.getString(jsonResult, "message");
                            String code = JsonUtil.getString(jsonResult, "code");
                            // Error code "ac-62" shows a login prompt, otherwise the server's
                            // message is shown if it has one. A response that does not parse gives
                            // the generic failure text.
                            if("ac-62".equals(code)){
                                alert("登录后才能回复哦");
                            }else if(StringUtil.strNotNull(msgRpt)){
                                alert(msgRpt);
                            }
                        }

                    }else{
                        alert(resources.getString(R.string.reply_fail_when_lose));
                    }
                    // Clearing the flag lets submitReply send again after any outcome.
                    replying = false;
                    break;
                }
            }
            return super.handleMessage(msg);
        }
        return false;
    }

    private void clearInput(){
        inputMenu.clearText();
        // Resetting commentId to 0 makes clickSendButton ask the user to pick a comment again
        // before the next send.
        commentId = 0;
    }


    // 加载接口数据
    private void loadPage(int action) {
        // A call made while a request is pending is ignored, including pull-to-refresh.
        if (!loading) {
            loading = true;
            if (loadingView != null)
                loadingView.setVisibility(View.VISIBLE);
            if (action == 74529) {
                page = 1;
            }
            // With page 3 this builds "...?type=" plus the REPLY value plus "&page=3&pageSize=20".
            // The size 20 matches the full-page test in handleMessage.
            String url = Constants.ANDROID_URL_MESSAGE_DETAIL_LIST + "?type="+EnumMessageType.REPLY.getValue()+"&page=" + page + "&pageSize=" + 20;

            // The action is handed to the thread, and handleMessage compares msg.arg1 with 74529
            // to decide whether to clear the list first.
            syncThread = new StringSyncThread(this.handler, url, 74527, action);
            syncThread.execute();
        }
    }

    private void loadNextPage() {
        // The page is advanced before the request, and action 74530 appends the results instead of
        // clearing.
        hasMore = true;
        page++;
        loadPage(74530);
    }

    public void alert(String msg){
        Toast.makeText(ReplyNotificationActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Stores the status, then picks the footer label and hasMore for it. The footer text is set in
     * every case, and any unknown status gives an empty label.
     */
    public void setGetMoreStatus(int status) {
        this.getMoreStatus = status;
        String label = "";
        switch (status) {
            // This case has no break, so STATUS_HIDDEN hides the footer and then also runs the
            // STATUS_LOADING branch: hasMore becomes false and the loading label is set.
            case STATUS_HIDDEN:
                footerView.setVisibility(View.GONE);
            case STATUS_LOADING:
                hasMore = false;
                label = resources.getString(R.string.loading_more);
                break;
            case STATUS_ERROR:
                hasMore = true;
                label = resources.getString(R.string.get_more_when_lose);
                break;
            case STATUS_NO_MORE:
                hasMore = true;
                label = resources.getString(R.string.no_more);
                break;

            case STATUS_EMPTY:
                hasMore = true;
                label = resources.getString(R.string.content_is_empty);
                break;
            default:
                label = "";
                break;

        }
        ((TextView) footerView).setText(label);
    }

    private void submitReply(String content) {
        // Only one reply can be sent at a time; the flag is cleared when the 74528 response is
        // handled.
        if (!replying) {
            replying = true;
            // For example, replyType 6 and commentId 42 give ANDROID_URL_REVIEW +
            // "/reply/add/6/42". The text is posted as the "content" parameter.
            String url = Constants.ANDROID_URL_REVIEW + "/reply/add/" + replyType + "/" + commentId;
            System.out.println("--->relUrl="+url);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("content", content);
            replyThread = new StringSyncThread(this.handler, url, 74528, params);
            replyThread.execute(EnumMethodType.POST);

            // The dialog stays up until handleMessage gets the 74528 response or the activity is
            // destroyed.
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(R.string.dialog_title);
            progressDialog.setMessage("回复发送中，请稍后...");
            progressDialog.show();
        }
    }

    /**
     * 在输入框最前面插入“回复@用户名：”，替换已有的回复前缀，并弹出键盘
     * @param replyUserName 被回复的用户名
     */
    private void insertReplyPrefix(String replyUserName){
        // Group 1 is lazy up to the first full-width colon. Example: "回复@A：ok" answered to B
        // becomes "回复@B：ok". Every occurrence of the old prefix is removed, not only the leading
        // one.
        Pattern p = Pattern.compile("^(回复@.*?：).*");
        String inputTxt = inputMenu.getEditTextString();
        String replyTo = "回复@" + replyUserName + "："; // 设置真正的回复显示标志，当前回复没有发送而已
        Matcher m = p.matcher(inputTxt);
        if(m.find()){
            String oldPrefix = m.group(1);
            inputTxt = inputTxt.replace(oldPrefix,"");
        }
        // The new prefix is placed in front of whatever text remains once the old prefix is
        // removed, and it is remembered in replyPrefix.
        inputTxt = replyTo + inputTxt;
        replyPrefix = replyTo;
        inputMenu.setText(inputTxt);
        // The cursor goes to the end so that typing continues after the existing text, not before
        // the prefix.
        moveCursorToEnd();
        inputMenu.requestFocusEditText();
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput opens the keyboard for the focused edit text; hideIMM closes it
        // explicitly.
        View focused = getCurrentFocus();
        // The keyboard is requested only when a view actually holds focus after
        // requestFocusEditText.
        if (focused != null) {
            imm.showSoftInput(focused, 0); // 显示虚拟键盘
        }
    }
    private void moveCursorToEnd() {
        CharSequence text = inputMenu.getEditTextCharSeq();
        // The selection can only be moved on Spannable text; an EditText holds its text as an
        // Editable, which is Spannable.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }
    public void hideIMM(){
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's window token closes the keyboard whatever view has focus. The input
        // menu is hidden too, and sendReply shows it again.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); // 收起虚拟键盘
        inputMenu.setVisibility(View.GONE); // 收起评论框
    }



    @Override
    public void onRefresh() {

        // The footer is reset to loading before reloading from page 1.
        setGetMoreStatus(STATUS_LOADING);
        loadPage(74529);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void clickRefresh() {
        // Retrying from the error view reloads from page 1, as a refresh does.
        loadPage(74529);
    }

    @Override
    public void clickSendButton(String text) {
        // A user who is not logged in gets a toast and the login screen. A logged-in user must
        // have picked a comment first, which sendReply does by setting a non-zero commentId.
        if(isLogin()){
            if(commentId != 0){
                submitReply(text);
            }else{
                alert("点击想要回复的评论哦");
            }
        }else {
            alert(resources.getString(R.string.login_before_comment));
            startActivity(new Intent(this, UserLoginActivity.class));
        }
    }

    @Override
    public void sendReply(int camp, int commentId, String replyTo) {
        this.commentId = commentId;
        // Only camp 6 keeps type 6; any other value, for example 3, sends replies as type 7.
        if(camp == typeSix){
            this.replyType = typeSix;
        }else {
            this.replyType = typeSeven;
        }
        insertReplyPrefix(replyTo);
        inputMenu.setVisibility(View.VISIBLE);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The input menu sees back first. If interceptBackPress returns true it has
                // handled back, and the key is consumed here; otherwise the event goes on to
                // super.onKeyDown.
                if(!inputMenu.interceptBackPress()){ // 拦截返回键
                    super.onKeyDown(keyCode, event);
                }else{
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
