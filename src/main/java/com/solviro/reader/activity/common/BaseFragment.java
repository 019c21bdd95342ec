/*
 * Shared base for fragments. It gives subclasses a Handler that routes to handleMessage, cancels
 * syncThread on destroy, and has login helpers that write through ReaderApplication and
 * ConfigService. It also has toast helpers, a Fresco loading overlay, list styling, toolbar sizing
 * that leaves room for the status bar, and keyboard hiding. onCreate must run before the handler
 * is used, and setLoadingView must run before loading and disLoading do anything. The toast and
 * forced-logout helpers check isAdded first, because getActivity is null once the fragment is
 * detached.
 */
package com.solviro.reader.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.ConfigService;

import org.json.JSONObject;

import unnamed.BaseFragmentFinishListener;

public class BaseFragment extends Fragment implements Handler.Callback {
    /**
     * Style codes compared by setListViewStyle; any other int leaves the list as it was.
     */
    public int STYLE_LIGHT_BROWN =1; // 亮金色
    public int STYLE_WHITE =2;        // 白色
    public int STYLE_GREY = 3;



    /**
     * Created in onCreate with this fragment as callback, so posted messages reach handleMessage
     * on the main thread; it is null before onCreate.
     */
    protected Handler handler;
    protected boolean onDestory;
    /**
     * onDestroy cancels only the thread stored here, so a subclass must keep its running thread in
     * this field to have it cancelled.
     */
    protected StringSyncThread syncThread;
    protected int openBookVersion;
    public View loadingView;
    private SimpleDraweeView loadingGifView;
    private DraweeController loadingController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false so no message counts as handled; subclasses override this to act on
        // messages sent through handler.
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        onDestory = true;
        cancelThread(syncThread);

    }

    public boolean isNetworkConnected() {
        return ReaderApplication.getInstance().isNetworkConnected();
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
     * Sets the visitor flag before passing the JSON to login, so login already sees it;
     * setNormLogin does the same with the flag cleared.
     */
    protected void setVisitorLogin(JSONObject jsonObject){
        setVisitorLoginInfo(true);
        ReaderApplication.getInstance().login(jsonObject);
    }

    protected boolean isVisitorLogin() {
        return ReaderApplication.getInstance().isVisitor();
    }

    protected boolean isLogin() {
        return ReaderApplication.getInstance().userIsLogin();
    }

    protected void setNormLogin(JSONObject jsonObject){
        setVisitorLoginInfo(false);
        ReaderApplication.getInstance().login(jsonObject);
    }

    protected void cancelThread(StringSyncThread syncThread) {
        if (syncThread != null) {
            syncThread.cancel(true);
        }
    }

    /**
     * Expects view to hold R.id.loading_view, which in turn holds an R.id.gif_loading
     * SimpleDraweeView; if either is missing, a NullPointerException follows. The controller loads
     * loading.gif from assets and plays it automatically.
     */
    protected void setLoadingView(View view){
        loadingView = view.findViewById(R.id.loading_view);
        loadingGifView = (SimpleDraweeView) loadingView.findViewById(R.id.gif_loading);
        loadingController = Fresco.newDraweeControllerBuilder()
                .setUri("asset:///loading.gif")
                .setAutoPlayAnimations(true)
                .build();
        loadingGifView.setController(loadingController);
        loadingView.setClickable(false);
    }
    /**
     * Each style also sets the cache colour hint to the background colour, so the list draws the
     * same fill while scrolling.
     */
    public void setListViewStyle(ListView readerMenuList, int style) {

        if (style == STYLE_LIGHT_BROWN){
            readerMenuList.setBackgroundResource(R.color.light_brown);
            readerMenuList.setCacheColorHint(ContextCompat.getColor(this.getContext(),R.color.light_brown));
            readerMenuList.setDivider(ContextCompat.getDrawable(this.getContext(),R.color.light_brown_divider));
            readerMenuList.setSelector(ContextCompat.getDrawable(this.getContext(),R.drawable.selector_light_brown));
            // Must come after setDivider, which resets the height to the drawable's intrinsic
            // height; a colour drawable has no positive intrinsic height, so the 1-pixel line
            // would not show.
            readerMenuList.setDividerHeight(1);  // 勿删勿删勿删
        }else if (style == STYLE_WHITE){
            readerMenuList.setDivider(null);
            readerMenuList.setBackgroundResource(R.color.white);
            readerMenuList.setSelector(ContextCompat.getDrawable(this.getContext(),R.drawable.selector_white));
            readerMenuList.setCacheColorHint(ContextCompat.getColor(this.getContext(),R.color.white));
        }else if (style == STYLE_GREY){
            readerMenuList.setDivider(null);
            readerMenuList.setBackgroundResource(R.color.transparent);
            readerMenuList.setSelector(ContextCompat.getDrawable(this.getContext(),R.drawable.selector_white));
            readerMenuList.setCacheColorHint(ContextCompat.getColor(this.getContext(),R.color.transparent));
        }
    }
    /**
     * Shows the toast only while ReaderApplication reports the app as foreground; the isAdded
     * check inside showToast still applies after that.
     */
    protected void showToastIfRunningForeground(int res){
        if (ReaderApplication.getInstance().isRunningForeground()){
            showToast(res);
        }
    }
    protected void showToastIfRunningForeground(String str){
        if (ReaderApplication.getInstance().isRunningForeground()) {
            showToast(str);
        }
    }
    protected void showToast(int res) {
        showToast(res, Toast.LENGTH_SHORT);
    }

    protected void showToast(String str) {
        showToast(str, Toast.LENGTH_SHORT);
    }

    protected void showToastCenter(int res) {
        showToastCenter(res, Toast.LENGTH_SHORT);
    }

    protected void showToastCenter(String str) {
        showToastCenter(str,Toast.LENGTH_SHORT);
    }

    protected void showToastCenter(int res, int duration) {
        // Uses the host activity as context, so isAdded guards against getActivity being null.
        if (isAdded()) {
            final Toast toast = Toast.makeText(getActivity(), res, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    protected void showToastCenter(String str, int duration) {
        if (isAdded()) {
            final Toast toast = Toast.makeText(getActivity(),str,duration);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }
    }

    /**
     * Uses the application context, yet shows nothing once the fragment is no longer added.
     */
    protected void showToast(String str, int duration) {
        if (isAdded()) {
            Toast.makeText(ReaderApplication.getContext(), str, duration).show();
        }
    }

    protected void showToast(int res, int duration) {
        if (isAdded()) {
            Toast.makeText(ReaderApplication.getContext(), res, duration).show();
        }
    }

    /**
     * Does nothing until setLoadingView has assigned loadingView; disLoading uses GONE, so the
     * overlay takes no space when hidden.
     */
    protected void loading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    protected void disLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Logout always runs; the login screen opens only while the fragment is attached, since
     * starting an activity from a detached fragment throws.
     */
    protected void forceLogOutAndToLogin() {
        ReaderApplication.getInstance().logout();
        if (isAdded())
            startActivity(new Intent(getActivity(), UserLoginActivity.class));
    }

    /**
     * Passes true to logout; the request-code overload starts login for a result, which is
     * delivered to this fragment's onActivityResult.
     */
    protected void forceLogOutAndToLoginKeepBookMark() {
        ReaderApplication.getInstance().logout(true);
        if (isAdded())
            startActivity(new Intent(getActivity(), UserLoginActivity.class));
    }

    protected void forceLogOutAndToLoginKeepBookMark(int requestCode) {
        ReaderApplication.getInstance().logout(true);
        if (isAdded())
            startActivityForResult(new Intent(getContext(), UserLoginActivity.class),requestCode);
    }
    /**
     * 设置Activity中
     * @param view Activity根布局
     * @param toolbar Activity中ToolBar布局
     */
    public void setToolBarHeight(View view,View toolbar){
        // Acts only from KITKAT on and only when both views are present. The toolbar gets top
        // padding equal to the status bar height and grows by the same amount. With a 24px status
        // bar and a 48px toolbar_height, it becomes 72px tall with its content in the lower 48px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && view != null && toolbar != null) {
            view.setFitsSystemWindows(false);
            int statusBarHeight = ReaderApplication.getInstance().getStatusBarHeight();
            toolbar.setPadding(0,statusBarHeight,0,0);
            int toolBarHeight = (int) getResources().getDimension(R.dimen.toolbar_height);
            // The LayoutParams class is chosen from the root's type, so it fits only when the
            // toolbar is a direct child of that root. Roots of other types keep their old params
            // but still get the padding.
            if(view instanceof LinearLayout){
                toolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        statusBarHeight + toolBarHeight));
            }else if(view instanceof RelativeLayout){
                toolbar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        statusBarHeight + toolBarHeight));
            }else if(view instanceof FrameLayout){
                toolbar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        statusBarHeight + toolBarHeight));
            }else if(view instanceof CoordinatorLayout){
                toolbar.setLayoutParams(new CoordinatorLayout.LayoutParams(
                        CoordinatorLayout.LayoutParams.MATCH_PARENT,
                        statusBarHeight + toolBarHeight));
            }
        }
    }

    /**
     * Applies the height step, then wires the back image to a BaseFragmentFinishListener and sets
     * the title. Both lookups are optional, and both run even below KITKAT, where the height step
     * changes nothing.
     */
    public void setToolBarHeight(View view,View toolbar,String title){
        if(view != null && toolbar != null) {
            setToolBarHeight(view, toolbar);
            View imageView = toolbar.findViewById(R.id.img_toolbar_back);
            if (null != imageView) {
                imageView.setOnClickListener(new BaseFragmentFinishListener(this));
            }
            TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.text_toolbar_title);
            if (null != toolbarTitle) {
                toolbarTitle.setText(title);
            }
        }
    }
    public void hideKeybord(){
        // Returns early when no view has focus or the focused view has no window token, since
        // hiding the keyboard needs that token; the fragment must be attached.
        if(this.getActivity().getWindow().getCurrentFocus()==null||this.getActivity().getWindow().getCurrentFocus().getWindowToken()==null){
            return;
        }
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getActivity().getWindow().getCurrentFocus().getWindowToken(), 0);
    }

}
