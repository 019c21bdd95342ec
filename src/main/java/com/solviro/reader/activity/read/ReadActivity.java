/*
 * Runs the reading screen, which hosts a ReadFragment that does the actual page display, and adds
 * hardware-key paging plus a flow for adding the current book to the shelf. Volume keys turn
 * pages, and the back key first closes the drawer or menu before handing over to the fragment.
 * Adding a book goes through followBook: it waits for login via onActivityResult if needed, sends
 * a network request, and finishes in handleMessage. That last step stores the returned book,
 * broadcasts a shelf update and closes the activity.
 */
package com.solviro.reader.activity.read;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.NetUtil;

import java.util.Calendar;

import org.json.JSONObject;

import unnamed.ShelfAddDialogListener;
import unnamed.ExitDialogListener;

/**
 * 阅读页
 */
@SuppressWarnings("deprecation")
public class ReadActivity extends BaseFragmentActivity {

    private ReadFragment readFragment;
    private StringSyncThread syncThread;
    private ProgressDialog progressDialog;

    public static final int WHAT_BOOK_FOLLOW = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before any content is set, so this call comes
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);
        // After a recreation the fragment manager already holds the fragment, so it is looked up
        // first and only added when absent; this avoids stacking a second ReadFragment.
        readFragment = (ReadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_read);
        if(readFragment == null) {
            readFragment = new ReadFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_read,readFragment).commitAllowingStateLoss();
        }
        // Any notification posted with this book's id is cleared on open; without the extra the id
        // is 0.
        int bookId = getIntent().getIntExtra("bookId",0);
        NotificationManager notificationManager =  (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(bookId);
    }

    /**
     * Ties the login screen's result back to onActivityResult, which then retries followBook.
     */
    private final int loginRequestCode = 1210; //跳转前先设置请求码

    public static ReadFragment getFragment(ReadActivity activity) {
        return activity.readFragment;
    }

    /**
     * 供对话框监听器调用，追更指定作品
     */
    public static void requestFollowBook(ReadActivity activity, int bookId) {
        activity.followBook(bookId);
    }

    @Override
    protected void onDestroy() {
        // Stops the follow request and removes its dialog so neither outlives the destroyed
        // window.
        cancelThread(syncThread);
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        LogUtil.logd(ReadActivity.class.getSimpleName(),"onDestroy");
    }

    @Override
    public void setReadMode() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
        int keyCode = event.getKeyCode();
        // Volume paging is on unless the setting is false, and is suspended while text-to-speech
        // is playing. In that case the volume keys keep their normal role.
        if(ConfigService.getBooleanValue("config_read_volume_turn_page",true) && !readFragment.isTTSOpened()){
            if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){

                if(event.getAction() == KeyEvent.ACTION_UP) {
                    readFragment.showNext();
                }
                // Both the press and the release are consumed so the system volume never changes;
                // only the release turns the page, giving one page per press.
                return true;
            }
            else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                if(event.getAction() == KeyEvent.ACTION_UP){
                    readFragment.showPrev();
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Repeated back events from holding the key are ignored. The press only counts when repeat
        // count is 0.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0 && readFragment != null) {
            if(readFragment.isDrawerOpen()){
                readFragment.closeDrawer();
                // Returning without calling super skips the default back handling for this press,
                // so closing the drawer or hiding the menu uses up the key.
                return false;
            }else if(readFragment.hideMenu()) {
                return false;
            }else {
                readFragment.clickBack();
            }
        }


        return super.onKeyDown(keyCode, event);

    }

    public ReadFragment getReadFragment() {
        return readFragment;
    }


    @Override
    public boolean handleMessage(Message msg) {

        // Every incoming message is parsed as a JSON string before its what code is checked.
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        if(msg.what == WHAT_BOOK_FOLLOW){
            if(progressDialog !=null){
                progressDialog.dismiss();
            }
            // On success the returned data becomes a Book. Its shelf position is set to the
            // current time in milliseconds, it is saved, and a "local_notify" broadcast with type
            // SHELF_SHOW_ADD announces it.
            if(JsonUtil.getBoolean(json,"result")){

                JSONObject data = JsonUtil.getJSONObject(json,"data");
                Book book = BookService.getBook(data);
                if(book != null) {
                    book.setPositionInShelf(Calendar.getInstance().getTimeInMillis());
                    BookService.addOrUpdateBook(book);
                    Intent intent = new Intent("local_notify");
                    intent.putExtra("bookId", book.getBookId());
                    intent.putExtra("type", EnumLocalTType.SHELF_SHOW_ADD.getValue());
                    sendBroadcast(intent);
                }

            }else {
                Toast.makeText(ReaderApplication.getContext(),R.string.follow_error,Toast.LENGTH_SHORT).show();
            }
            // The activity finishes after the follow request whether it succeeded or failed.
            this.finish();
        }
        return super.handleMessage(msg);
    }

    /**
     * 追更提示
     */
    public void followBookDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.read_back_dialog_title);
        builder.setMessage(R.string.read_back_dialog_message);
        builder.setPositiveButton(R.string.read_back_dialog_follow, new ShelfAddDialogListener(this));
        builder.setNegativeButton(R.string.read_back_dialog_cancel, new ExitDialogListener(this));
        builder.show();
    }

    private void followBook(int bookId) {
        // A guest is sent to login first. onActivityResult calls followBook again with the
        // fragment's bookId when the result code is 1, or closes the reader otherwise.
        if (!ReaderApplication.getInstance().userIsLogin()) {
            Toast.makeText(ReaderApplication.getContext(),R.string.login_before_add_to_shelf, Toast.LENGTH_SHORT).show();
            startActivityForResult(new Intent(this, UserLoginActivity.class),loginRequestCode);
        }else {
            Book book = BookService.getBook(bookId);
            // If the book is already in the local store, nothing is requested.
            if (book == null) {
                if (ReaderApplication.getInstance().isNetworkConnected()) {
                        // The dialog is indeterminate and cancelable. Any earlier request is
                        // cancelled before the new one starts, so only one follow request is in
                        // flight, and its reply arrives tagged WHAT_BOOK_FOLLOW.
                        progressDialog = ProgressDialog.show(ReadActivity.this, getString(R.string.dialog_title), getString(R.string.follow_waiting), true, true);
                        cancelThread(syncThread);
                        syncThread = new StringSyncThread(handler, NetUtil.getBookFollowRelUrl(bookId, getClass().getSimpleName()), WHAT_BOOK_FOLLOW);
                        syncThread.execute(new EnumMethodType[0]);

                } else {
                    Toast.makeText(ReaderApplication.getContext(),R.string.network_fail, Toast.LENGTH_SHORT).show();
                }

            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case loginRequestCode:
                if (resultCode == 1) {
                    followBook(readFragment.bookId);
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }




}
