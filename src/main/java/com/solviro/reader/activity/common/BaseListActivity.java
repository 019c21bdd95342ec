/*
 * Base for list activities, with a handler, thread cancellation, analytics and push lifecycle
 * calls, toolbar helpers and a read-mode overlay, but no foreground tracking or login helpers.
 * setReadMode adds or removes the overlay TextView on the WindowManager in onCreate and in each
 * onResume, according to the stored "config_read_model" value. onDestroy removes the overlay
 * first.
 */
package com.solviro.reader.activity.common;

import android.app.ListActivity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solviro.reader.R;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.ConfigService;
import com.umeng.analytics.MobclickAgent;

import unnamed.BaseListActivityFinishListener;

public class BaseListActivity extends ListActivity implements Handler.Callback{
    protected Handler handler;
    protected boolean onDestory;
    protected StringSyncThread syncThread;
    public WindowManager windowManager;
    public TextView modeView;
    private View toolbarView;
    private View.OnClickListener backClickListener=new BaseListActivityFinishListener(this);
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(this);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        setReadMode();
    }

    @Override
    public void onDestroy() {
        // Removed first so no overlay stays attached to the window manager once the activity is
        // destroyed.
        hideReadModeView();
        super.onDestroy();
        onDestory = true;
        cancelThread(syncThread);
    }
    protected void setupToobar() {
        toolbarView = findViewById(R.id.toolbar);
    }
    protected void setToobatTitle(String title) {
        TextView tvTitle = (TextView) findViewById(R.id.text_toolbar_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    protected void setupGoback() {
        View backView = findViewById(R.id.img_toolbar_back);
        if (backView != null) {
            backView.setOnClickListener(backClickListener);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        setReadMode();
        StatService.onResume(this);
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }
    public void setReadMode(){
        int mode = ConfigService.getIntValue("config_read_model", 1);
        // Only a stored 2 shows the overlay; the default 1 and any other value remove it.
        if(mode==2){
            showReadModeView();
        }else{
            hideReadModeView();
        }
    }
    private void hideReadModeView(){
        try {
            // Throws when modeView is null or not attached; the catch turns hiding into a no-op
            // then.
            windowManager.removeView(modeView);

        }catch (Exception e){}
    }
    private void showReadModeView(){
        if(modeView==null){
            modeView=new TextView(this);
            modeView.setBackgroundColor(0x70000000);
        }
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT|PixelFormat.RGBA_8888);
        try {
            // Re-adding an attached overlay throws, so repeated shows on resume do nothing; the
            // flags let touches and keys reach the list beneath.
            windowManager.addView(modeView, lp);
        }catch (Exception e ){

        }
    }
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Does nothing when no thread was stored.
     */
    protected void cancelThread(StringSyncThread syncThread) {
        if (syncThread != null) {
            syncThread.cancel(true);
        }
    }
}
