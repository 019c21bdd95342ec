/*
 * Lets a user write a review for the book given by the "bookId" extra. validateForm checks the
 * title and content, keeps the trimmed text and enables the send button. A click sends only when
 * the form is valid. sendReview posts the text, and handleMessage reads the reply. Success returns
 * the new review id with result code 100. A guest or the "ac-62" code goes through login, and
 * onActivityResult resends when login returns result code 1.
 */
package com.solviro.reader.activity.review;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.FormValidationWatcher;

/**
 * 添加评论 Activity
 */
public class EditReviewActivity extends BaseFragmentActivity implements View.OnClickListener {

    private EditText titleEdit;
    private EditText contentEdit;
    private View sendButton;
    private ProgressDialog progressDialog;

    private int bookId;
    private boolean formValid;
    private String titleText;
    private String contentText;
    private View rootView;
    private View toolbar;
    /**
     * Request code for the login screen; a result code of 1 for it makes onActivityResult call
     * sendReview again.
     */
    private final int reviewRequestCode = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);
        setContentView(R.layout.activity_edit_review);
        rootView = findViewById(R.id.root);
        toolbar = findViewById(R.id.toolbar);
        sendButton = findViewById(R.id.button_send);
        sendButton.setOnClickListener(this);
        setToolBarHeight(rootView, toolbar);
        setToobatTitle("写评论");
        // A missing extra yields 0, which validateForm treats as a book that does not exist.
        bookId = getIntent().getExtras().getInt("bookId");
        titleEdit = (EditText) findViewById(R.id.title);
        contentEdit = (EditText) findViewById(R.id.content);
        FormValidationWatcher watcher = new FormValidationWatcher(this);
        titleEdit.addTextChangedListener(watcher);
        contentEdit.addTextChangedListener(watcher);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case reviewRequestCode:
                if (resultCode == 1) {
                    // The resend uses the titleText and contentText stored by the last
                    // validateForm call.
                    sendReview();
                }
                break;
            default:
                break;
        }
    }

    public void alert(String msg) {
        Toast.makeText(ReaderApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void validateForm() {
        if (bookId == 0) {
            alert("作品不存在");
            formValid = false;
            setButtonEnabled(false);
        } else {
            // The trimmed text is stored here, and sendReview sends these fields rather than
            // reading the edit boxes again.
            titleText = titleEdit.getText().toString().trim();
            contentText = contentEdit.getText().toString().trim();
            if (!StringUtil.strIsNull(titleText) && !StringUtil.strIsNull(contentText)) {
                // Limits apply after trimming: a 21-character title fails with a toast, while a
                // 20-character title and up to 5000 characters of content pass.
                if (titleText.length() > 20) {
                    formValid = false;
                    alert("标题最多20字");
                } else if (contentText.length() > 5000) {
                    formValid = false;
                    alert("内容最多5000字");
                } else {
                    formValid = true;
                }
            } else {
                formValid = false;
            }
            // The send button mirrors formValid, so an empty or too-long field disables it.
            setButtonEnabled(formValid);
        }
    }

    public void sendReview() {
        if (!isLogin()) {
            Toast.makeText(this,R.string.login_before_commit_comment,Toast.LENGTH_SHORT).show();
            forceLogOutAndToLoginKeepBookMark(reviewRequestCode);
        } else {
            String url = Constants.ANDROID_URL_REVIEW + "/review/add/" + bookId;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("name", titleText);
            params.put("content", contentText);
            // The title goes as "name" and the body as "content" in a POST to the review add path
            // for this book. The reply arrives in handleMessage, which dismisses the progress
            // dialog shown below.
            syncThread = new StringSyncThread(handler, url, params);
            syncThread.execute(EnumMethodType.POST);
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(R.string.dialog_title);
            progressDialog.setMessage("评论提交中，请稍后...");
            progressDialog.show();
        }
    }

    public void sendOk(String reviewId) {
        alert("评论发表成功");
        Intent intent = new Intent();
        intent.putExtra("review", reviewId);
        // The caller gets result code 100 with the new review id in the "review" extra.
        setResult(100, intent);
        finish();
    }

    public void setEditEnabled(boolean enabled) {
        if (enabled) {
            titleEdit.setEnabled(true);
            contentEdit.setEnabled(true);
        } else {
            titleEdit.setEnabled(false);
            contentEdit.setEnabled(false);
        }
    }

    public void setButtonEnabled(boolean enabled) {
        sendButton.setEnabled(enabled);
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Replies that arrive after the activity is destroyed are dropped, so no dialog or toast
        // touches a dead window.
        if (onDestory) {
            return false;
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        JSONObject jo = JsonUtil.getJSONObject((String) msg.obj);
        String message = JsonUtil.getString(jo, "message");
        String code = JsonUtil.getString(jo, "code");
        boolean result = JsonUtil.getBoolean(jo, "result");
        if (result) {
            String reviewId = JsonUtil.getString(jo, "data");
            sendOk(reviewId);
        } else if ("ac-62".equals(code)) {
            Toast.makeText(ReaderApplication.getContext(),R.string.login_before_commit_comment,Toast.LENGTH_LONG).show();
            forceLogOutAndToLoginKeepBookMark(reviewRequestCode);
        } else {
            // Falls back to a generic network-failure text when the server gives no message.
            if (StringUtil.strIsNull(message)) message = "网络请求失败";
            Toast.makeText(ReaderApplication.getContext(),message,Toast.LENGTH_LONG).show();
        }

        // Always reports the message as handled, so the base class never sees these replies.
        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button_send:

                // A click while the form is invalid does nothing.
                if (formValid) sendReview();

                break;
            default:
                break;
        }

    }
}
