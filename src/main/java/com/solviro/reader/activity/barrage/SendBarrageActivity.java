/*
 * A small screen for posting a danmaku to one chapter, with the chapter id taken from the intent.
 * onCreate sets up the emoticon menu bound to the EditText, shows the user avatar when images are
 * allowed, and calls popupInputMethodWindow with 100. clickSendButton checks the text and chapter
 * id before sendDanmaku posts it and blocks touches. handleMessage then restores touches, shows
 * the outcome, and on success broadcasts the text and posts SendBarrageFinishRunnable after
 * closeDelay. The close button and the back key both finish with the same fade and top-to-bottom
 * animation.
 */
package com.solviro.reader.activity.barrage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.domain.EmoticonGroup;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.emoticon.EmoticonInputMenuForDanmaku;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.SendBarrageFinishRunnable;

/**
 * 发送弹幕
 */
public class SendBarrageActivity extends BaseFragmentActivity implements
        View.OnClickListener, EmoticonInputMenuForDanmaku.OnInputMenuListener {
    private EditText editText;
    private ImageView headImage;
    private View closeButton; // 关闭按钮
    private int chapterId;// 章节id
    private View loadingView;
    private StringSyncThread syncThread;
    private EmoticonInputMenuForDanmaku inputMenu;

    /**
     * handler 消息定义
     */
    private final int MSG_SEND_DANMAKU = 64;// 发送弹幕
    /**
     * Delay in milliseconds, as postDelayed takes it, before the finish runnable runs after a
     * successful send.
     */
    private final int closeDelay = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate but still before setContentView, which Android requires for
        // window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_send_barrage);
        editText = (EditText) findViewById(R.id.editText);
        headImage = (ImageView) findViewById(R.id.img_head);
        closeButton = findViewById(R.id.button_close);
        loadingView = findViewById(R.id.loading_view);
        // The loading label is set to "sending" once, because the only request this screen makes
        // is a send.
        TextView textVie = (TextView) loadingView.findViewById(R.id.text_view);
        if(textVie != null){
            textVie.setText(R.string.sending);
        }
        closeButton.setOnClickListener(this);

        inputMenu = (EmoticonInputMenuForDanmaku) findViewById(R.id.emoticon_input_menu_danmaku);
        inputMenu.setOnInputMenuListener(this);
        View container = findViewById(R.id.container);
        inputMenu.bindToContent(container);

        List<EmoticonGroup> emoticonGroups = new ArrayList<EmoticonGroup>();
        emoticonGroups.add(new EmoticonGroup(R.drawable.smile, EnumEmoticon
                .getEmotionGroup_0()));
        // 梦阅读添加大表情
        if(Constants.SITE_TYPE  == EnumSiteType.SN_DREAM) {
        EmoticonGroup dream = new EmoticonGroup(R.drawable.sn_yjns,
        EnumEmoticon.getEmotionGroup_1());
        dream.setType(EnumEmoticon.EmoticonType.BIG);
        emoticonGroups.add(dream);
        }

        // The menu is bound to the EditText itself, while the detail screen passes its activity
        // instead.
        inputMenu.init(editText, emoticonGroups);

        // A missing extra gives 0, and clickSendButton refuses to send for chapter id 0.
        chapterId = getIntent().getIntExtra("chapterId", 0);
        // Unlike the detail screen, the avatar here depends on showImage, and there is no fallback
        // picture when the icon is missing.
        if (ReaderApplication.getInstance().showImage()) {
            String userUrl = ConfigService
                    .getStringValue("userIcon");
            if(StringUtil.strNotNull(userUrl)){
            userUrl = Constants.IMG_SERVER_DOMAIN + userUrl;
            }
            if(StringUtil.strNotNull(userUrl)){
                userUrl = userUrl.replace("@!us","");
            }
            if (StringUtil.strNotNull(userUrl)) {
                ImageLoader.getInstance().displayImage(userUrl, headImage,
                        ImageLoaderOptUtils.getHeaderOpt());
            }
        }
        popupInputMethodWindow(100);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (onDestory) {
            return false;
        }
        if (loadingView != null) {
            // Every result hides the overlay and turns touches back on before the response is
            // checked.
            loadingView.setVisibility(View.INVISIBLE);
        }
        enableClick();
        JSONObject result = JsonUtil.getJSONObject((String) msg.obj);
        String message = JsonUtil.getString(result, "message");
        String code = JsonUtil.getString(result, "code");
        // The sent text comes from the response's "data" object and is read before the switch, so
        // it is null when the response has no such object.
        JSONObject data = JsonUtil.getJSONObject(result, "data");
        String danmakuContent = JsonUtil.getString(data, "content");
        switch (msg.what) {
            case MSG_SEND_DANMAKU:
                if (JsonUtil.getBoolean(result, "result")) {
                    showToast("发送成功");
                    // 延迟关闭界面
                    Handler handler = new Handler();
                    handler.postDelayed(new SendBarrageFinishRunnable(this), closeDelay);
                    editText.setText(null);// 清理掉上次发的弹幕内容
                    Intent intent = new Intent();
                    intent.setAction("action_send_danmaku_complete");
                    intent.putExtra("content", danmakuContent);
                    sendBroadcast(intent);
                } else {
                    // && binds tighter than ||, so the login screen opens for code "ac-62" or
                    // whenever the app reports no logged-in user.
                    if (StringUtil.strNotNull(code)
                            && "ac-62".equals(code)
                            || !ReaderApplication.getInstance().userIsLogin()) {
                        showToast("请先登录");
                        Intent intent = new Intent(this,
                                UserLoginActivity.class);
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
        return super.handleMessage(msg);
    }

    // 相关点击事件
    @Override
    public void onClick(View v) {
        // The close button is the only view with this listener, so it is the only id handled.
        switch (v.getId()) {
            case R.id.button_close:
                finish();
                overridePendingTransition(android.R.anim.fade_in,
                        R.anim.activity_anim_top_bottom);
                break;
        }
    }

    public void sendDanmaku(int chapterId, String danmakuContent) {
        Map<String, Object> pm = new HashMap<String, Object>();
        pm.put("content", danmakuContent);
        // The chapter id is appended to the review URL's "/reply/add/4/" path, so chapter 12 gives
        // ".../reply/add/4/12", and the body carries only the content.
        syncThread = new StringSyncThread(handler, Constants.ANDROID_URL_REVIEW
                + "/reply/add/4/" + chapterId, MSG_SEND_DANMAKU, pm);
        syncThread.execute(EnumMethodType.POST);
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // Touches are blocked even if the layout has no loading view.
        disableClick();
    }

    private void showToast(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * 关闭点击功能
     */
    public void disableClick() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * 打开点击功能
     */
    public void enableClick() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // There is no check on the event action, so the first back key event finishes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            overridePendingTransition(android.R.anim.fade_in,
                    R.anim.activity_anim_top_bottom);
            return true;// 消耗了这次回退事件，不让系统处理
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void clickSendButton(String content) {
        // Empty text gets a prompt. A chapter id of 0, meaning the intent gave none, gets a
        // failure toast without any request.
        if (!StringUtil.strIsNull(content)) {
            if (chapterId != 0) {
                sendDanmaku(chapterId, content);
            } else {
                showToast("回复失败");
            }
        } else {
            showToast("请输入吐槽内容");
        }
    }

}
