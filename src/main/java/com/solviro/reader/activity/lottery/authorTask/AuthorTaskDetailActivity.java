/*
 * Shows one author mission and lets the user act on it. The mission detail is requested by the
 * missionId from the intent, and the reply fills the screen. From there the user can read the
 * linked book, open the card center, open a bundled help page, or cast a diamond or support vote
 * for the book. StringSyncThread replies come back to handleMessage keyed by request code:
 * detailRequestCode fills the views, while WHAT_AUTHORTASK_DIAMOND and WHAT_AUTHORTASK_SUPPORT go
 * to the vote result handlers.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.lottery.cardCenter.CardActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.setting.WebActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookVoteType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthorTaskDetailActivity extends BaseFragmentActivity implements View.OnClickListener{

    /**
     * Shown or hidden by the vote button; it starts in whatever state the layout gives it.
     */
    LinearLayout voteLayout;
    
    private ProgressDialog progressDialog;
    
    private StringSyncThread detailThread;
    private StringSyncThread voteThread;
    
    /**
     * Message codes for vote replies; they must differ from each other and from detailRequestCode,
     * since handleMessage switches on all three.
     */
    public static final int WHAT_AUTHORTASK_DIAMOND = 42;
    public static final int WHAT_AUTHORTASK_SUPPORT = 43;
    
    /**
     * Final with a constant initializer, which lets it serve as a case label in handleMessage.
     */
    private final int detailRequestCode = 41;
    
    TextView nameView, contentView, repeatView, modeView;
    TextView timeView, statusView, fileView;
    
    TextView countView, toastView;
    
    TextView readView, voteView, cardView;
    TextView diamondView, supportView;
    
    View mainLayout, bottomLayout, emptyView;
    
    /**
     * Read from the intent in onCreate; when the extra is missing it stays 0 and the detail
     * request still goes out for mission 0.
     */
    int missionId = 0;
    /**
     * Taken from the id field of the reply's book; it stays 0 until a detail reply arrives, so
     * reading or voting before then targets book 0.
     */
    int bookId = 0;
    
    /**
     * Built by parseBook from the detail reply; null until then or when the reply has no book, in
     * which case openReadPage does nothing.
     */
    Book book;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_task_detail);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "\u4efb\u52a1\u8be6\u60c5");
        missionId = getIntent().getIntExtra("missionId", 0);
        // The views must be looked up before the request starts, because the reply handler writes
        // into them.
        hideReadModeView();
        showReadModeView();
    }
    
    
    private void hideReadModeView() {

        mainLayout = findViewById(R.id.mainLayout);
        bottomLayout = findViewById(R.id.bottomLayout);
        emptyView = findViewById(R.id.task_emptyView);
        
        voteLayout = (LinearLayout) findViewById(R.id.voteLayout);
        
        nameView = (TextView) findViewById(R.id.task_detail_name);
        contentView = (TextView) findViewById(R.id.task_detail_content);
        repeatView = (TextView) findViewById(R.id.task_detail_repeat);
        modeView = (TextView) findViewById(R.id.task_detail_mode);
        timeView = (TextView) findViewById(R.id.task_detail_time);
        statusView = (TextView) findViewById(R.id.task_detail_status);
        countView = (TextView) findViewById(R.id.task_detail_count);
        
        toastView = (TextView) findViewById(R.id.task_detail_toast);
        
        fileView = (TextView) findViewById(R.id.task_detail_file);
        fileView.setOnClickListener(this);
        fileView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        fileView.getPaint().setAntiAlias(true);//抗锯齿
        
        readView = (TextView) findViewById(R.id.task_detail_read);
        voteView = (TextView) findViewById(R.id.task_detail_vote);
        cardView = (TextView) findViewById(R.id.task_detail_card);
        diamondView = (TextView) findViewById(R.id.task_detail_diamond);
        supportView = (TextView) findViewById(R.id.task_detail_support);
        
        readView.setOnClickListener(this);
        voteView.setOnClickListener(this);
        cardView.setOnClickListener(this);
        diamondView.setOnClickListener(this);
        supportView.setOnClickListener(this);
    }
    
    // Requests the mission detail
    private void showReadModeView() {
        
        // Builds ANDROID_URL_MISSION_DETAIL/<missionId>/detail, for example .../7/detail for
        // mission 7, and the reply returns to handler under detailRequestCode.
        detailThread = new StringSyncThread(handler, Constants.ANDROID_URL_MISSION_DETAIL + "/" + missionId + "/detail", detailRequestCode);
        detailThread.execute();
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj is taken as the reply body string and parsed once, so every branch below works
        // on the same resultJO.
        String info = (String) msg.obj;
        JSONObject resultJO = JsonUtil.getJSONObject(info);
        
        switch (msg.what) {
        case detailRequestCode:
            // Only a true status fills the screen; a false one hides the main and bottom layouts
            // and shows the empty view, while a true status with no data object leaves the views
            // as laid out.
            boolean status = JsonUtil.getBoolean(resultJO, "status");
            if (status == true) {
                JSONObject dataJO  = JsonUtil.getJSONObject(resultJO, "data");
                
                if (dataJO != null) {
                    JSONObject bookJO  = JsonUtil.getJSONObject(dataJO, "book");
                    JSONObject lotteryJO  = JsonUtil.getJSONObject(dataJO, "lottery");
                    
                    {   // 书籍详情
                        book = parseBook(bookJO);
                        bookId = JsonUtil.getInt(bookJO, "id");
                    }
                    
                    {   // 标题 & 抽奖内容
                        
                        String name = JsonUtil.getString(dataJO, "name");
                        
                        int type = JsonUtil.getInt(dataJO, "type");
                        // Joins the number field with one of two ticket labels chosen by type (1
                        // gives the first, any other value the second) and a fixed card suffix;
                        // number 5 with type 1 gives 5 followed by the first label.
                        String content = JsonUtil.getInt(dataJO, "number") + (type == 1 ? "\u5f20\u63a8\u8350\u7968":"\u5f20\u94bb\u77f3\u7968") + "=1\u5f20\u522e\u522e\u5361";
                        
                        nameView.setText(name);
                        contentView.setText(content);
                        
                    }
                    
                    {   // 重复参与
                        boolean repeat = JsonUtil.getBoolean(dataJO, "repeat");
                        repeatView.setText(repeat ? "\u91cd\u590d\u53c2\u4e0e":"\u4e0d\u53ef\u91cd\u590d");
                                                
                        // An algorithmType of 1 selects the first mode label; every other value
                        // selects the second.
                        int algorithmType = JsonUtil.getInt(lotteryJO, "algorithmType");
                        if(1 == algorithmType){
                            modeView.setText("\u968f\u673a\u62bd\u5956");
                        }else{
                            modeView.setText("\u5148\u5230\u5148\u5f97");
                        }
                    }
                    
                    {   // 剩余卡数
                        
                        // leftCard is read from the top-level reply, not from data, and a count of
                        // 0 leaves countView as laid out. The orange span starts at index 3, just
                        // past the three-character prefix, and covers the digits: for 12 it runs
                        // from 3 to 5.
                        int leftCardNumber = JsonUtil.getInt(resultJO, "leftCard");
                        if (leftCardNumber != 0) {
                            String leftCard = "" + JsonUtil.getInt(resultJO, "leftCard");
                            
                            SpannableString sp = new SpannableString("\u5df2\u83b7\u53d6" + leftCard + "\u5f20\u522e\u522e\u5361");
                            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_main)), 3,leftCard.length() + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            countView.setText(sp);
                        }
                    }
                    
                    {   // 任务状态
                        // Same status2 rule as the list rows: 1 gets the first label with white
                        // text on bg1, any other value the second label in orange_main.
                        int taskStatus = JsonUtil.getInt(dataJO, "status2");
                        statusView.setText(taskStatus == 1 ? "\u672a\u5f00\u59cb":"\u8fdb\u884c\u4e2d");
                        
                        statusView.setTextColor(taskStatus == 1 ? Color.WHITE : getResources().getColor(R.color.orange_main));
                        statusView.setBackgroundResource(taskStatus == 1 ? R.drawable.shape_author_task_button_bg1 : R.drawable.shape_author_task_button_bg);
                    }
                    
                    {   // 起止时间
                        // Start and end are millisecond epoch values formatted in the device time
                        // zone.
                        SimpleDateFormat simpleTaskDateFormat = new SimpleDateFormat("MM-dd HH:mm");
                        String startTime = simpleTaskDateFormat.format(new Date(JsonUtil.getLong(dataJO, "startTime")));
                        String endTime = simpleTaskDateFormat.format(new Date(JsonUtil.getLong(dataJO, "endTime")));
                        timeView.setText(startTime+" \u81f3 "+endTime);
                    }
                    
                    // 停止时间toast

                    {
                        // The notice uses a second formatter with the full year and seconds for
                        // the end time only.
                        SimpleDateFormat simpleTaskDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String endTime = simpleTaskDateFormat.format(new Date(JsonUtil.getLong(dataJO, "endTime")));
                        toastView.setText("\u8be5\u4efb\u52a1\u5c06\u4e8e"+endTime+"\u505c\u6b62\u3002\u5c4a\u65f6\u5c06\u4e0d\u518d\u663e\u793a\uff0c\u4e14\u65e0\u6cd5\u9886\u53d6\u5956\u52b1\uff0c\u8bf7\u5c3d\u5feb\u5b8c\u6210\u4efb\u52a1\u3001\u9886\u53d6\u5956\u52b1\u3002\u65b0\u7684\u4efb\u52a1\u5c06\u9646\u7eed\u63a8\u51fa\uff0c\u656c\u8bf7\u671f\u5f85\uff01");
                    }
                    
                    
                }
            } else {
                mainLayout.setVisibility(View.INVISIBLE);
                bottomLayout.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.VISIBLE);
            }
            break;
        case WHAT_AUTHORTASK_DIAMOND:
            handleDiamondResult(resultJO);
            break;
        case WHAT_AUTHORTASK_SUPPORT:
            handleSupportResult(resultJO);
            break;
        
        default:
            break;
        }
        
        // Every message, handled here or not, is still passed on to the superclass.
        return super.handleMessage(msg);
    }
    
    
    /**
     * Closes the progress dialog opened in onClick, then shows a success toast when result is
     * true. Code ac-62 shows the login prompt and calls forceLogOutAndToLoginKeepBookMark; any
     * other failure shows the server message, or a default text when that message is empty.
     */
    private void handleSupportResult(JSONObject result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (JsonUtil.getBoolean(result, "result")) {
            Toast.makeText(this, "\u6295\u7968\u6210\u529f", Toast.LENGTH_SHORT).show();
        } else {
            if ("ac-62".equals(JsonUtil.getString(result, "code"))) {
                Toast.makeText(this, R.string.login_before_vote, Toast.LENGTH_SHORT).show();
                forceLogOutAndToLoginKeepBookMark();
            } else {
                String message = JsonUtil.getString(result, "message");
                message = StringUtil.strIsNull(message) ? "\u6295\u7968\u5931\u8d25" : message;
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Handles diamond vote replies exactly as handleSupportResult handles support replies.
     */
    private void handleDiamondResult(JSONObject result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (JsonUtil.getBoolean(result, "result")) {
            Toast.makeText(this, "\u6295\u7968\u6210\u529f", Toast.LENGTH_SHORT).show();
        } else {
            if ("ac-62".equals(JsonUtil.getString(result, "code"))) {
                Toast.makeText(this, R.string.login_before_vote, Toast.LENGTH_SHORT).show();
                forceLogOutAndToLoginKeepBookMark();
            } else {
                String message = JsonUtil.getString(result, "message");
                message = StringUtil.strIsNull(message) ? "\u6295\u7968\u5931\u8d25" : message;
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    
    /**
     * Does nothing while book is null; it passes the activity's bookId, not the id stored inside
     * book.
     */
    private void openReadPage(Book book, int chapterId) {

        if (book != null) {
            Intent intent = new Intent(this, ReadActivity.class);
            intent.putExtra("bookId", bookId);
            intent.putExtra("chapterId", chapterId);
            intent.putExtra("bookName", book.getBookName());
            intent.putExtra("book", book);
            startActivity(intent);
        }
    }
    
    
    /**
     * Maps the reply's book object to a Book and returns null for a null input. Its id comes from
     * the bookId key, while the activity's bookId field comes from the id key.
     */
    private Book parseBook(JSONObject bookJO){
        Book book = null;
        if(bookJO == null){
            book = null;
        }else{
            book = new Book();

            book.setBookId(JsonUtil.getInt(bookJO, "bookId"));
            book.setIconUrlSmall(JsonUtil.getString(bookJO, "iconUrlSmall"));
            book.setFinished(JsonUtil.getInt(bookJO, "finished"));
            book.setBookName(JsonUtil.getString(bookJO, "name"));
            book.setAuthorName(JsonUtil.getString(bookJO, "author"));
            book.setIntroduce(JsonUtil.getString(bookJO, "introduce"));
            
            book.setShowRecommend(false);
            book.setRecommend(true);
        }
        return book;
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.task_detail_read:
            // Opens the chapter saved in the bookmark for bookId; when there is no bookmark,
            // chapter 0 is passed.
            Bookmark bookmark = BookmarkService.getBookmark(bookId);
            int readChapterId = 0;
            if(bookmark != null){
                readChapterId = bookmark.getChapterId();
            }
            openReadPage(book, readChapterId);
            break;
        case R.id.task_detail_card:
            startActivity(new Intent(AuthorTaskDetailActivity.this, CardActivity.class));
            break;
        case R.id.task_detail_vote:
            // Toggles only between INVISIBLE and VISIBLE, so any state other than INVISIBLE, GONE
            // included, turns into INVISIBLE.
            voteLayout.setVisibility(voteLayout.getVisibility() != View.INVISIBLE ? View.INVISIBLE : View.VISIBLE);
            break;
        case R.id.task_detail_file:
            Intent intent = new Intent(this, WebActivity.class);
            // Opens a help page bundled in the app's assets through WebActivity, passing the same
            // loadUrl extra that LotteryActivity reads.
            intent.putExtra("loadUrl", "file:///android_asset/" + "author_task_support.html");
            intent.putExtra("title", "推荐票/钻石票");
            startActivity(intent);
            break;
        case R.id.task_detail_diamond:
            // Needs a login and then a network; a null vote type ends the click at once, with no
            // dialog and no detail refresh.
            if (this.isLogin()) {
                if(ReaderApplication.getInstance().isNetworkConnected()){
                    EnumBookVoteType type = SiteTypeUtil.getVoteDiamondType();
                    if (type == null) {
                        return;
                    }
                    // The dialog can be cancelled by the user and is otherwise dismissed when the
                    // reply reaches handleDiamondResult.
                    progressDialog = ProgressDialog.show(this, getString(R.string.dialog_title), getString(R.string.vote_waiting), true, true);
                    // Cancels any vote still running so a single vote thread is live, then posts
                    // the vote type value to ANDROID_URL_VOTE/<bookId>.
                    cancelThread(voteThread);
                    Map<String, Object> data = new HashMap<String, Object>();
                    data.put("type", type.getValue());
                    voteThread = new StringSyncThread(this.handler, Constants.ANDROID_URL_VOTE + "/" + this.bookId, WHAT_AUTHORTASK_DIAMOND, data);
                    
                    voteThread.execute(EnumMethodType.POST);
                }else{
                    Toast.makeText(this, R.string.network_fail,  Toast.LENGTH_SHORT).show();
                }
                
                // After any logged-in click that gets past the vote type check, the mission detail
                // is requested again, with or without a network.
                showReadModeView();
            } else {
                Toast.makeText(this, R.string.login_before_vote,  Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.task_detail_support:
            if (this.isLogin()) {
                if(ReaderApplication.getInstance().isNetworkConnected()){
                    // Mirrors the diamond branch with the support vote type and
                    // WHAT_AUTHORTASK_SUPPORT, so its reply goes to handleSupportResult.
                    EnumBookVoteType type = SiteTypeUtil.getVoteSupportType();
                    if (type == null) {
                        return;
                    }
                    progressDialog = ProgressDialog.show(this, getString(R.string.dialog_title), getString(R.string.vote_waiting), true, true);
                    cancelThread(voteThread);
                    Map<String, Object> data = new HashMap<String, Object>();
                    data.put("type", type.getValue());
                    voteThread = new StringSyncThread(this.handler, Constants.ANDROID_URL_VOTE + "/" + this.bookId, WHAT_AUTHORTASK_SUPPORT, data);
                    voteThread.execute(EnumMethodType.POST);
                }else{
                    Toast.makeText(this, R.string.network_fail,  Toast.LENGTH_SHORT).show();
                }
                
                showReadModeView();
            } else {
                Toast.makeText(this, R.string.login_before_vote,  Toast.LENGTH_SHORT).show();
            }
            break;
        }
        
    }

}
