/*
 * Runs a chat screen between the user and an automatic responder, backed by a local SQLite message
 * table through ChatMsgDao. onCreate binds the views; initData then loads the newest page of
 * history into msgList, appends a welcome message when needed and attaches ChatAdapter.
 * sendMessage and addAdminMsg both write a row to the table first and then append it to msgList.
 * Replies are requested over the network by requestAutoReply, with replyHandler given as the
 * callback target. The static accessors let code outside the activity reach its list, adapter, DAO
 * and list view, and msgOffset tracks how many rows are loaded so pull-to-refresh can page older
 * history.
 */
package com.solviro.reader.activity.home.mine.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import unnamed.ClearChatDialogListener;
import unnamed.ShowDialogClickListener;
import unnamed.HideKeyboardTouchListener;
import unnamed.ChatMessageHandler;

public class AutoChatActivity extends BaseFragmentActivity implements View.OnClickListener, ChatAdapter.OnClickMsgListener,DropdownListView.OnRefreshListenerHeader{

    private StringSyncThread syncThread;
    private Handler replyHandler;
    /**
     * Every message, sent or received, is stored with this same sender and receiver pair, so
     * queryMsg with the pair returns the whole conversation.
     */
    private final String fromUser = "xiaoq";
    private final String toUser = "master";
    private EditText iptSendSms;
    private TextView sendSmsBtn;
    private DropdownListView chatMsgLv;
    private ChatAdapter chatAdapter;
    private ChatMsgDao msgDao;
    private List<Msg> msgList;//数据库返回聊天记录缓存
    /**
     * Kept equal to msgList.size() after every append and is used as the SQL offset for the next
     * older page; this works because new rows are also the newest by msgId. Example: 15 rows
     * loaded plus 1 sent gives 16, so the next refresh skips the 16 newest rows.
     */
    private int msgOffset;//已加载聊天记录数
    /**
     * Minute precision, so the adapter hides the time label for consecutive messages written
     * within the same minute.
     */
    private SimpleDateFormat sdf;//初始化时间

    
    public AutoChatActivity(){
        // Created at construction, before onCreate, so replyHandler already exists when the first
        // reply is requested.
        replyHandler = new ChatMessageHandler(this);
    }
    public static ChatAdapter getChatAdapter(AutoChatActivity chatActivity){
        return chatActivity.chatAdapter;
    }
    public static ChatMsgDao getMsgDao(AutoChatActivity chatActivity){
        return chatActivity.msgDao;
    }
    public static DropdownListView getChatListView(AutoChatActivity chatActivity){
        return chatActivity.chatMsgLv;
    }
    public static List getMsgList(AutoChatActivity chatActivity){
        return chatActivity.msgList;
    }
    /**
     * Lets code outside the activity append an incoming message (isComing 0) the same way the
     * welcome text is added.
     */
    public static void postAdminMsg(AutoChatActivity chatActivity, String type, String content){
        chatActivity.addAdminMsg(type, content);
    }
    /*
     * 小q初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(false);
        setContentView(R.layout.activity_auto_chat);

        View root = findViewById(R.id.root);
        setToolBarHeight ( root, findViewById(R.id.toolbar), getString(R.string.setting_chat),false);
        setupGoback();
        // Must be set before initData, which formats the date when it adds the welcome message.
        sdf = new SimpleDateFormat("MM-dd HH:mm");
        msgDao = new ChatMsgDao(this);
        // The list view must be found here before initData, which sets the adapter on chatMsgLv.
        hideReadModeView();
        //开始数据
        initData();

        // 清空聊天记录确认框
        AlertDialog.Builder builder1 = new AlertDialog.Builder(AutoChatActivity.this);
        // The builder is created once here and handed to the delete icon's click listener; its
        // positive button is bound to ClearChatDialogListener.
        builder1.setTitle(R.string.dialog_title);
        builder1.setMessage("确定清空聊天记录吗？");
        builder1.setNegativeButton("取消",null);
        builder1.setPositiveButton("确定", new ClearChatDialogListener(AutoChatActivity.this));

        View rootView = root.findViewById(R.id.img_delete);
        // The delete icon is looked up under root and is only wired when the layout contains it.
        if(rootView != null) {
            rootView.setOnClickListener(new ShowDialogClickListener(AutoChatActivity.this, builder1));
        }


    }

    private void hideReadModeView() {
        //发送聊天消息
        iptSendSms = (EditText) findViewById(R.id.input_sms);
        sendSmsBtn = (TextView) findViewById(R.id.send_sms);
        sendSmsBtn.setOnClickListener(this);
        //ListView
        chatMsgLv = (DropdownListView) findViewById(R.id.message_chat_listview);
        chatMsgLv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        chatMsgLv.setOnRefreshListenerHead(this);
        // Touches on the list go to HideKeyboardTouchListener, which is given this activity.
        chatMsgLv.setOnTouchListener(new HideKeyboardTouchListener(this));
    }

    public void initData() {
        msgOffset = 0;
        // Offset 0 fetches the newest page of up to 15 rows, returned in ascending order.
        msgList = msgDao.queryMsg(fromUser,toUser,msgOffset);
        msgOffset = msgList.size();
        chatAdapter = new ChatAdapter(this, msgList, this);

        // 最后一条不是小Q提示文字时，补发提示文字
        if(msgDao.queryTheLastMsg() != null){
            if(!(msgDao.queryTheLastMsg().getIsComing() == 0 && msgDao.queryTheLastMsg().getContent().equals("欢迎和我聊天哦~ \n快捷帮助：\n1、客服联系电话\n2、小黑的超能力"))){
                addAdminMsg("msg_type_text", "欢迎和我聊天哦~ \n快捷帮助：\n1、客服联系电话\n2、小黑的超能力");
            }
        } else {
            addAdminMsg("msg_type_text", "欢迎和我聊天哦~ \n快捷帮助：\n1、客服联系电话\n2、小黑的超能力");
        }

        // Selecting position size() scrolls to the bottom, so the latest message is shown.
        chatMsgLv.setAdapter(chatAdapter);
        chatMsgLv.setSelection(msgList.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_sms:
                String inputString = iptSendSms.getText().toString();
                // The scroll happens even when the input is empty.
                chatMsgLv.smoothScrollToPosition(chatAdapter.getCount() - 1);
                // Empty input is ignored, but whitespace-only text is still sent.
                if (inputString.length() != 0) {
                    sendMessage(inputString,true);
                }
                break;
        }
    }

    /*
     * 发送消息
     */
    void sendMessage(String text,boolean isAsk){
        // Text ending in "##" is rejected with a toast, and nothing is stored or requested.
        if (text.endsWith("##"))
        {
            Toast.makeText(this, "输入有误", Toast.LENGTH_SHORT).show();
        } else {
            Msg chatMsg = buildMsg(text, "msg_type_text");
            // The row is saved before it is shown, and the id read back from the table is set on
            // the message.
            int msgId = msgDao.insert(chatMsg);
            chatMsg.setMsgId(msgId);
            msgList.add(chatMsg);
            msgOffset = msgList.size();
            chatAdapter.notifyDataSetChanged();
            iptSendSms.setText("");
            // When offline the message stays stored and listed, and only the request is skipped;
            // isAsk false stores the message without asking for a reply.
            if (ReaderApplication.getInstance().isNetworkConnected()) {
                if(isAsk)
                    askRobot(text);
            } else {
                Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 封装 消息
     *
     * @param body 消息体
     * @param type 消息类型
     * @return 返回封装的消息实体类
     */
    private Msg buildMsg(String body, String type) {
        Msg msg = null;
        String time = sdf.format(new Date());
        msg = new Msg();
        msg.setFromUser(fromUser);
        msg.setToUser(toUser);
        msg.setType(type);
        // 1 marks the user's own outgoing message, which the adapter shows on the sent side.
        msg.setIsComing(1);
        msg.setContent(body);
        msg.setDate(time);
        return msg;
    }

    private void askRobot(String text) {
        requestAutoReply(text);
    }

    // 请求机器人自动回复
    void requestAutoReply(String text){
        // The text is encoded with Uri.encode before it is appended as the info query parameter. A
        // new thread object is created for every request and is given replyHandler.
        syncThread = new StringSyncThread(replyHandler, com.solviro.reader.util.Constants.ANDROID_REQUEST_URL + "/openapi/api?key=YOUR_TULING_API_KEY&info=" + Uri.encode(text), 1100);
        syncThread.execute();
    }

    private void addAdminMsg(String type,String content){
        Msg msg = new Msg();
        // 0 marks an incoming message, which the adapter shows on the receive side with the admin
        // avatar.
        msg.setIsComing(0);
        msg.setContent(content);
        msg.setType(type);
        msg.setFromUser(fromUser);
        msg.setToUser(toUser);
        msg.setDate(sdf.format(new Date()));
        int msgId = msgDao.insert(msg);
        msg.setMsgId(msgId);
        msgList.add(msg);
        msgOffset = msgList.size();
        chatAdapter.notifyDataSetChanged();
    }
    //隐藏键盘
    public void hideSoftInputView() {
        InputMethodManager manager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
        // Nothing is hidden when the window's soft input mode is STATE_HIDDEN or when no view has
        // focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void click(int position) {}
    @Override
    public void longClick(int position) {
        Msg msg = msgList.get(position);
        switch (msg.getType()) {
            // Only text messages react to a long press, by copying their content; other types are
            // ignored.
            case "msg_type_text":
                copyMsgText(msg, position);
                break;
            default:
                break;
        }
    }
    //复制消息文字
    void copyMsgText(Msg msg,int position){
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(msg.getContent());
        Toast.makeText(this,"已复制到剪切板",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRefresh() {
        // Fetches up to 15 rows older than those already loaded, in ascending order.
        List moreMsgList = msgDao.queryMsg(fromUser,toUser,msgOffset);
        if(moreMsgList.size() <= 0){
            // With no more history the list jumps to the top and the header refresh is ended.
            chatMsgLv.setSelection(0);
            chatMsgLv.onRefreshCompleteHeader();
        }else {
            // Older rows go to the front. Selecting moreMsgList.size() keeps the message that was
            // first before the refresh in view. Example: after 15 older rows are added, the former
            // first message is at index 15.
            msgList.addAll(0,moreMsgList);
            msgOffset = msgList.size();
            chatMsgLv.onRefreshCompleteHeader();
            chatAdapter.notifyDataSetChanged();
            chatMsgLv.setSelection(moreMsgList.size());
        }
    }
}
