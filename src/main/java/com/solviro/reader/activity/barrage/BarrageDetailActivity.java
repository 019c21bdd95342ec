/*
 * Shows the paragraph comments for one passage of a chapter and lets the user post a new one.
 * onCreate reads the book, chapter, passage text and pmd5 from the intent extras, wires the views
 * and the emoticon input menu, then calls loadBarrages. loadBarrages and sendBarrage each start a
 * StringSyncThread that reports back through the inherited handler, and handleMessage tells the
 * two results apart by msg.what. A load result refills the barrages list that the adapter reads. A
 * send result reloads the list and broadcasts the sent text. While a request runs the window
 * ignores touches, and handleMessage turns touches back on.
 */
package com.solviro.reader.activity.barrage;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.domain.Barrage;
import com.solviro.reader.model.domain.EmoticonGroup;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.ExpandableTextView;
import com.solviro.reader.widget.emoticon.EmoticonInputMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BarrageCloseClickListener;

/**
 * 章节段评
 */
public class BarrageDetailActivity extends BaseFragmentActivity implements ErrorView.IErrorViewListener, EmoticonInputMenu.OnInputMenuListener {
    /** 书籍信息 **/
    private int bookId;
    private int chapterId;
    private String bookCover;
    private String bookName;
    private String chapterName;
    private String content;
    /**
     * Passage key taken from the intent; it is sent as the pmd5 query parameter when loading and
     * as a body field when sending.
     */
    private String pmd5;
    private View rootView;
    /** 段评列表 **/
    private ListView listView;
    /** 空view **/
    private TextView emptyView;

    /**
     * The same list instance is handed to the adapter, and handleMessage clears and refills it in
     * place; giving this field a new list would leave the adapter showing the old one.
     */
    private List<Barrage> barrages = new ArrayList<Barrage>();
    private ListAdapterParagraphComment adapter;

    private ErrorView errorView;

    private View loadingView;
    private TextView loadingTextView;

    private TextView commentCountView;
    private ExpandableTextView expandTextView;
    private TextView titleView;
    private TextView chapterContentView;
    private ImageView bookCoverView;
    private ImageView backImage;
    private TextView chapterNameView;
    private ImageView headImage;
    private View toolbar;
    /**
     * Holds only the most recent request, because every load or send overwrites it, so onDestroy
     * can cancel only that one.
     */
    private StringSyncThread syncThread;
    private EmoticonInputMenu inputMenu;
    private DraweeController gifController;
    private SimpleDraweeView loadingGifView;

    /**
     * Static accessor that lets other classes reach this activity's private input menu.
     */
    public static EmoticonInputMenu getInputMenu(BarrageDetailActivity activity){
        return activity.inputMenu;
    }

    /**
     * handler 消息定义
     */
    private final int MSG_SEND_BARRAGE = 58;
    private final int MSG_LOAD_BARRAGE = 59;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android only accepts requestWindowFeature before content is set, so this stays ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barrage_detail);

        // 获取intent传来的键值对信息,初始化参数
        Bundle bundle = getIntent().getExtras();
        // Without extras the fields keep their defaults, 0 for the ids and null for the strings.
        if (bundle != null) {
            bookId = bundle.getInt("bookId");
            chapterId = bundle.getInt("chapterId");
            bookCover = bundle.getString("bookCover");
            bookName = bundle.getString("bookName");
            chapterName = bundle.getString("chapterName");
            content = bundle.getString("content");
            pmd5 = bundle.getString("pmd5");
        }

        // 相关view初始化
        rootView = findViewById(R.id.root);
        toolbar = findViewById(R.id.toolbar);
        commentCountView = (TextView) findViewById(R.id.textView_comment_count);
        titleView = (TextView) findViewById(R.id.title);
        chapterNameView = (TextView) findViewById(R.id.textView_chapter_name);
        bookCoverView = (ImageView) findViewById(R.id.img_book_cover);
        backImage = (ImageView) findViewById(R.id.img_back);
        headImage = (ImageView) findViewById(R.id.img_head);

        loadingView = findViewById(R.id.loading_view);
        loadingGifView = (SimpleDraweeView) loadingView.findViewById(R.id.gif_loading);

        // The loading animation is an asset GIF that plays on its own once the controller is
        // attached.
        gifController= Fresco.newDraweeControllerBuilder()
                .setUri("asset:///loading.gif")//设置uri
                .setAutoPlayAnimations(true)
                .build();
        loadingGifView.setController(gifController);
        if (loadingView != null) {
            loadingTextView = (TextView) loadingView.findViewById(R.id.text_view);
        }

        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);

        listView = (ListView) findViewById(R.id.listview);
        emptyView = (TextView) findViewById(R.id.empty_view);

        // The adapter gets a reference to barrages, not a copy, so later changes to the list show
        // after notifyDataSetChanged.
        adapter = new ListAdapterParagraphComment(this, barrages);
        listView.setAdapter(adapter);

        // 输入框初始化
        inputMenu = (EmoticonInputMenu) findViewById(R.id.emoticon_input_menu);
        inputMenu.setHint("输入吐槽内容");
        // One character is the least the menu is told to accept as a comment.
        inputMenu.setMinInputLimit(1);// 最短吐槽字数
        inputMenu.setOnInputMenuListener(this);
        final View container = findViewById(R.id.list_container);
        inputMenu.bindToContent(container);

        List<EmoticonGroup> emoticonGroups = new ArrayList<EmoticonGroup>();
        emoticonGroups.add(new EmoticonGroup(R.drawable.smile, EnumEmoticon.getEmotionGroup_0()));
        // 梦阅读添加大表情
        if(Constants.SITE_TYPE  == EnumSiteType.SN_DREAM) {
            EmoticonGroup dream = new EmoticonGroup(R.drawable.sn_yjns, EnumEmoticon.getEmotionGroup_1());
            dream.setType(EnumEmoticon.EmoticonType.BIG);
            emoticonGroups.add(dream);
        }
        inputMenu.init(this, emoticonGroups);

        expandTextView = (ExpandableTextView) findViewById(R.id.expand_text_view);
        chapterContentView = (TextView) findViewById(R.id.chapter_content);
        backImage.setOnClickListener(new BarrageCloseClickListener(this));
        // The same passage text goes into both the expandable view and the plain chapter view.
        expandTextView.setText(content);
        chapterContentView.setText(content);
        titleView.setText(bookName);
        chapterNameView.setText(chapterName);

        //加载图片
        if (ReaderApplication.getInstance().showImage()) {
            ImageLoader.getInstance().displayImage(bookCover, bookCoverView, ImageLoaderOptUtils.getBookCoverOpt());
        }
        // The stored icon is a relative path: the image server domain goes in front and any "@!us"
        // text is removed, so "a/1.jpg@!us" becomes the domain followed by "a/1.jpg".
        String userUrl = ConfigService.getStringValue("userIcon");
        if (StringUtil.strNotNull(userUrl)) {
            userUrl = Constants.IMG_SERVER_DOMAIN + userUrl;
        }
        if(StringUtil.strNotNull(userUrl)) {
            userUrl = userUrl.replace("@!us","");
        }
        if (StringUtil.strNotNull(userUrl)) {
            ImageLoader.getInstance().displayImage(userUrl, headImage, ImageLoaderOptUtils.getHeaderOpt());
        } else {
            // With no stored icon, the bundled default head picture is shown.
            headImage.setImageResource(R.drawable.head_pic);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
        // 加载章节段评
        loadBarrages(pmd5);
    }

    // 处理请求返回到UI主线程中的事件
    @Override
    public boolean handleMessage(Message msg) {
        // Once the base class marks the activity as destroyed, late results are dropped without
        // touching any views.
        if (onDestory) {
            return false;
        }
        // Undoes the disableClick from loadBarrages or sendBarrage for every result type, success
        // or failure.
        enableClick();
        String strResult = (String) msg.obj;
        // msg.obj is the raw response string; the message and code fields are read before the
        // switch because both branches use them.
        JSONObject res = JsonUtil.getJSONObject(strResult);
        String message = JsonUtil.getString(res, "message");
        String code = JsonUtil.getString(res, "code");
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        } 
        switch (msg.what) {
            case MSG_LOAD_BARRAGE:
                // On success the list is emptied and rebuilt from "datas"; entries that JsonUtil
                // cannot read as objects are skipped.
                if (JsonUtil.getBoolean(res, "result")) {
                    barrages.clear();
                    JSONArray datas = JsonUtil.getJSONArray(res, "datas");
                    if (datas != null) {
                        for (int i = 0; i < datas.length(); i++) {
                            Barrage barrage = new Barrage();
                            JSONObject object = JsonUtil.getJSONObject(datas, i);
                            if (object != null) {
                                barrage.bookId = JsonUtil.getInt(object, "bookId");
                                barrage.status = JsonUtil.getInt(object, "status");
                                barrage.userId = JsonUtil.getInt(object, "userId");
                                barrage.hostId = JsonUtil.getInt(object, "hostId");
                                barrage.content = JsonUtil.getString(object, "content");
                                barrage.id = JsonUtil.getString(object, "id");
                                barrage.iconUrlSmall = JsonUtil.getString(object, "iconUrlSmall");
                                barrage.userName = JsonUtil.getString(object, "userName");
                                barrage.pmd5 = JsonUtil.getString(object, "pmd5");
                                barrage.showTime = JsonUtil.getString(object, "showTime");
                                barrages.add(barrage);
                            }
                        }
                        commentCountView.setText(String.valueOf(datas.length()));
                        // The ListView only redraws after this call, because the list was changed
                        // in place.
                        adapter.notifyDataSetChanged();
                        // The empty-state text is shown when the server returns zero entries and
                        // hidden otherwise.
                        if (datas.length() == 0) {
                            if (emptyView != null) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (emptyView != null) {
                                emptyView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // A success response with no "datas" array returns here without reaching
                        // super.handleMessage.
                        return false;
                    }
                } else {
                    // A non-empty response that reports failure shows the server's message or a
                    // default toast. An empty response shows the error view instead, whose refresh
                    // button leads to clickRefresh.
                    if (StringUtil.strNotNull(strResult)) {
                        if (StringUtil.strNotNull(message)) {
                            showToast(message);
                        } else {
                            showToast("加载失败");
                        }
                    } else {
                        if (errorView != null) {
                            errorView.setVisibility(View.VISIBLE);
                        } 
                    }
                }
                break;
            case MSG_SEND_BARRAGE:
                // After a successful send the input is cleared and the list is reloaded, which
                // replaces syncThread with the new load request.
                if (JsonUtil.getBoolean(res, "result")) {
                    showToast("发送成功");
                    inputMenu.clearText();
                    //重新加载评论
                    loadBarrages(pmd5);

                    // The sent text is read from the response's "barrage" object and broadcast
                    // with the action "action_send_danmaku_complete".
                    JSONObject barrage = JsonUtil.getJSONObject(res, "barrage");
                    String content = JsonUtil.getString(barrage, "content");

                    Intent intent = new Intent();
                    intent.setAction("action_send_danmaku_complete");
                    intent.putExtra("content", content);
                    sendBroadcast(intent);
                } else {
                    // && binds tighter than ||, so the login screen opens when the code is "ac-62"
                    // or when the app reports no logged-in user, whatever the code is.
                    if (StringUtil.strNotNull(code) && "ac-62".equals(code) || !ReaderApplication.getInstance().userIsLogin()) {
                        showToast("请先登录");
                        Intent intent = new Intent(this, UserLoginActivity.class);
                        startActivity(intent);
                    } else {
                        if (StringUtil.strNotNull(message)) {
                            showToast(message);
                        } else {
                            showToast("发送失败");
                        }
                    }
                }
                break;
        }
        // Every handled message, load or send, also goes on to the base class handler.
        return super.handleMessage(msg);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels whichever request syncThread holds last, so a late reply is not delivered for a
        // closed screen.
        cancelThread(syncThread);
    }


    /**
     * Posts bookId, chapterId, pmd5 and the text, shows the "sending" overlay and blocks touches
     * until handleMessage runs.
     */
    private void sendBarrage(String barrageContent) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("bookId", bookId);
        map.put("chapterId", chapterId);
        map.put("pmd5", pmd5);
        map.put("content", barrageContent);
        syncThread = new StringSyncThread(handler, Constants.ANDROID_URL_BARRAGE_SEND, MSG_SEND_BARRAGE, map);
        syncThread.execute(EnumMethodType.POST);
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            disableClick();
            if (loadingTextView != null) {
                loadingTextView.setText(R.string.sending);
                loadingTextView.setVisibility(View.VISIBLE);
            }
        }

    }

    private void loadBarrages(String pmd5){
        // The chapter id goes in the path and pmd5 in the query; for example, chapterId 12 and
        // pmd5 "abc" give the base URL followed by "/12?pmd5=abc".
        syncThread = new StringSyncThread(handler, Constants.ANDROID_URL_BARRAGE + "/" + chapterId + "?pmd5=" + pmd5, MSG_LOAD_BARRAGE);
        syncThread.execute(EnumMethodType.GET);
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            disableClick();
            if(loadingTextView != null) {
                loadingTextView.setText(R.string.loading);
                loadingTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 关闭点击功能
     */
    public void disableClick() {
        // FLAG_NOT_TOUCHABLE makes the whole window ignore touches, so every call must be matched
        // by enableClick, as handleMessage does.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * 打开点击功能
     */
    public void enableClick() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void showToast(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void clickRefresh() {
        // Hides the error view first, so it does not stay over the loading overlay during the
        // retry.
        errorView.setVisibility(View.INVISIBLE);
        loadBarrages(pmd5);
    }

    @Override
    public void clickSendButton(String content) {
        // Login is not checked before sending; a rejected send is handled from the response in
        // handleMessage.
        sendBarrage(content);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a back key press the input menu gets the first chance, for example to close its own
        // panel, and consuming it keeps the activity open.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (keyCode == KeyEvent.KEYCODE_BACK)) {
            //优先回退键盘
            if(inputMenu.interceptBackPress()){
                // 消耗了返回事件
                return true;
            }
            super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

}
