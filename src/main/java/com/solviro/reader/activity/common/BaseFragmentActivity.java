/*
 * Shared base for fragment activities. It adds a Handler routed to handleMessage, cancels
 * syncThread on destroy, and makes the analytics and push lifecycle calls; it also has login
 * helpers, toolbar sizing, keyboard helpers and a full-screen read-mode overlay. The static
 * isActive flag is shared by every activity built on this class. onStop clears it when the app
 * process is no longer foreground and calls onAppToBack; the next onResume in any of these
 * activities sets it again and calls onBackToApp. setReadMode adds or removes the overlay TextView
 * on the WindowManager in onCreate and in each onResume, and onDestroy removes it.
 */
package com.solviro.reader.activity.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.widget.MyStatusBarManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

import unnamed.BaseActivityFinishListener;
import unnamed.ShowSoftInputRunnable;
import unnamed.ShowSoftInputTask;

public class BaseFragmentActivity extends FragmentActivity implements
        Handler.Callback {
    protected Handler handler;
    protected boolean onDestory;
    protected StringSyncThread syncThread;

    /**
     * Static, so one value serves all activities of this class; it starts true, and only onStop
     * and onResume change it.
     */
    public static   boolean isActive=true;

    /**
     * Set in onCreate before setReadMode runs there, since the overlay is added to and removed
     * from this manager.
     */
    public WindowManager windowManager;
    /**
     * Created lazily by showReadModeView and then reused, so repeated shows never build a second
     * overlay view.
     */
    public TextView modeView;
    private View toolbarView;
    /**
     * Bound to this activity at construction and shared by setupGoback and setToolBarHeight for
     * the back button.
     */
    private View.OnClickListener backClickListener=new BaseActivityFinishListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(this);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        setReadMode();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onDestory = true;
        cancelThread(syncThread);
        // Removes the overlay so no view stays attached to the window manager after this activity
        // is gone.
        hideReadModeView();
    }


    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        // Re-reads the read-mode setting so that a change made in another screen applies when this
        // one returns.
        setReadMode();
        // Entered only after an onStop found the app out of the foreground; isActive is set first,
        // so onBackToApp fires once per return.
        if(!isActive) {
            isActive = true;
            LogUtil.logd("BaseFragmentActivity",String.format("back to app"));
            onBackToApp();
        }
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

    @Override
    protected void onStop() {
        super.onStop();
        // Checked in onStop rather than onPause because the next activity resumes before this one
        // stops, so moving between this app's own screens still finds the process foreground.
        if (!isAppOnForeground()){
            isActive=false;
            onAppToBack();

        }
    }
    //to override
    public void onAppToBack(){}
    public void onBackToApp(){}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    public void cancelThread(StringSyncThread syncThread) {
        if (syncThread != null) {
            syncThread.cancel(true);
        }
    }


    /**
     * Looks for a running process named exactly like the package with IMPORTANCE_FOREGROUND; a
     * null process list or no match returns false.
     */
    public   boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService( Context.ACTIVITY_SERVICE );
        String packageName = "";
        if (getApplicationContext() != null) {
            packageName = getApplicationContext().getPackageName();
        }

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals( packageName )
                    && appProcess.importance
                    == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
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

    /**
     * Opens the login screen when isLogin is false and leaves this activity on the back stack
     * beneath it.
     */
    public void checkLogin() {
        if (!isLogin()) {
            Intent intent = new Intent();
            intent.setClass(this, UserLoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * A stored user id of 0 or below counts as logged out.
     */
    public boolean isLogin() {
        return ReaderApplication.getInstance().getMyUserId() > 0;
    }

    public boolean isVisitorLogin() {
        return ReaderApplication.getInstance().isVisitor();
    }

    /**
     * Persists the flag under "visiterLogin" and mirrors it in ReaderApplication, so the stored
     * and in-memory values agree.
     */
    public void setVisitorLoginInfo(boolean isVisitor) {
        if (isVisitor) {
            ConfigService.saveValue("visiterLogin", true);
            ReaderApplication.getInstance().setVisitor(true);
        } else {
            ConfigService.saveValue("visiterLogin", false);
            ReaderApplication.getInstance().setVisitor(false);
        }
    }

    /**
     * Logs out, then opens login. The KeepBookMark variants pass true to logout, and the
     * request-code variant starts login for a result.
     */
    protected void forceLogOutAndToLogin() {
        ReaderApplication.getInstance().logout();
        startActivity(new Intent(this, UserLoginActivity.class));
    }

    protected void forceLogOutAndToLoginKeepBookMark() {
        ReaderApplication.getInstance().logout(true);
        startActivity(new Intent(this, UserLoginActivity.class));
    }

    protected void forceLogOutAndToLoginKeepBookMark(int requestCode) {
        ReaderApplication.getInstance().logout(true);
        startActivityForResult(new Intent(this, UserLoginActivity.class),requestCode);
    }


    /**
     * Sets the visitor flag before login receives the JSON; setVisitorLogin differs only in the
     * flag value.
     */
    protected void setNormLogin(JSONObject jsonObject){
        setVisitorLoginInfo(false);
        ReaderApplication.getInstance().login(jsonObject);
    }

    protected void setVisitorLogin(JSONObject jsonObject){
        setVisitorLoginInfo(true);
        ReaderApplication.getInstance().login(jsonObject);
    }

    /**
     * 设置Activity中ToolBar状态栏高度
     * @param view Activity根布局
     * @param toolbar Activity中ToolBar布局
     * @param isLightStyle 显示风格 true为亮色风格，fasle为磨砂风格
     */
    public void setToolBarHeight(View view, View toolbar,boolean isLightStyle){
        // The back image is wired at any SDK level; only the height change needs KITKAT.
        if(view != null && toolbar != null) {
            View imageView = toolbar.findViewById(R.id.img_toolbar_back);
            if (null != imageView) {
                imageView.setOnClickListener(backClickListener);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Light style lets the root draw under the status bar and pads the toolbar by its
                // height. The other style fits system windows and zeroes that height. With a 24px
                // status bar and a 48px toolbar_height, light gives a 72px toolbar with 24px top
                // padding, and the other gives 48px with no padding.
                view.setFitsSystemWindows(!isLightStyle);
                int statusBarHeight = ReaderApplication.getInstance().getStatusBarHeight();
                if (!isLightStyle) {
                    statusBarHeight = 0;
                }
                toolbar.setPadding(0, statusBarHeight, 0, 0);
                int toolBarHeight = (int) getResources().getDimension(R.dimen.toolbar_height);
                // The params class follows the root's type and fits only a direct child; roots of
                // other types keep their old params but still get the padding.
                if (view instanceof LinearLayout) {
                    toolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            statusBarHeight + toolBarHeight));
                } else if (view instanceof RelativeLayout) {
                    toolbar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            statusBarHeight + toolBarHeight));
                } else if (view instanceof FrameLayout) {
                    toolbar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            statusBarHeight + toolBarHeight));
                }
            }
        }
    }

    /**
     * 设置Activity中ToolBar状态栏高度
     * @param view Activity根布局
     * @param toolbar Activity中ToolBar布局
     * @param isLightStyle 显示风格 true为亮色风格，fasle为磨砂风格
     */
    public void setToolBarHeight(View view, View toolbar, String title,boolean isLightStyle){
        if(view != null && toolbar != null) {
            setToolBarHeight(view, toolbar, isLightStyle);
            TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.text_toolbar_title);
            if (null != toolbarTitle) {
                toolbarTitle.setText(title);
            }
        }
    }

    /**
     * 设置ToolBar中title
     * @param view Activity根布局
     * @param title 标题
     */
    public void setToolBarTitle(View view, String title){
        if(view != null){
            TextView toolbarTitle = (TextView) view.findViewById(R.id.text_toolbar_title);
            if (null != toolbarTitle) {
                toolbarTitle.setText(title);
            }
        }
    }

    /**
     * 设置Activity中ToolBar状态栏高度
     * @param view Activity根布局
     * @param toolbar Activity中ToolBar布局
     */
    public void setToolBarHeight(View view,View toolbar){
        // Defaults to the light style.
        setToolBarHeight(view,toolbar,true);
    }

    public void setToolBarHeight(View view, View toolbar, String title){
        setToolBarHeight(view,toolbar,title,true);
    }


    public void setStatusBar(boolean hasStatusBar) {
        // requestWindowFeature must run before content is set, so call setStatusBar before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去消标题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            // The flag is OR-ed in, so the window's other flags are kept.
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
        }

        if (!hasStatusBar) {
            new MyStatusBarManager(this).EnableImmersiveStatusBar(false);
        }
    }
    protected void popupInputMethodWindow() {
        // A zero delay still defers the runnable until the current message on this looper
        // finishes; the Handler binds to the calling thread, so call this from the main thread.
        Handler   timer = new Handler();
        timer.postDelayed(new ShowSoftInputRunnable(this), 0);
    }

    protected void popupInputMethodWindow(int delay) {
        Handler   timer  = new Handler();
        timer.postDelayed(new ShowSoftInputTask(this), delay);
    }
    public void setReadMode(){
        // The mode defaults to 1 when unset; only 2 shows the overlay, and every other value
        // removes it.
        int mode = ConfigService.getIntValue("config_read_model", 1);
        if(mode==2){
            showReadModeView();
        }else{
            hideReadModeView();
        }
    }
    private void hideReadModeView(){
        try {
            // removeView throws when modeView is null or not attached; the catch lets hiding run
            // when no overlay is showing.
            windowManager.removeView(modeView);

        }catch (Exception e){}
    }

    private void showReadModeView(){
        if(modeView==null){
            modeView=new TextView(this);
            modeView.setBackgroundColor(0x70000000);
        }
        // NOT_FOCUSABLE and NOT_TOUCHABLE let keys and touches pass through to the activity under
        // the overlay.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT|PixelFormat.RGBA_8888);
        try {
            // Adding a view that is already attached throws, so the catch turns the repeat show
            // from each onResume into a no-op.
            windowManager.addView(modeView, lp);
        }catch (Exception e ){

        }
        }
    public void hideKeybord(){
        // Returns early without a focused view or window token, since hiding the keyboard needs
        // that token.
        if(getWindow().getCurrentFocus()==null||getWindow().getCurrentFocus().getWindowToken()==null){
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
    }

    }
