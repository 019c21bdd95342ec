/*
 * Hosts a web page in a WebView, starting from the URL in the "loadUrl" extra, and routes links
 * either to native screens or back into the same view. onCreate configures the web settings and
 * JavaScript bridge and shows a loading animation. It then copies the app's HTTP cookies into the
 * WebView cookie store with synCookies, and only after that loads the start URL.
 * myShouldOverrideUrlLoading maps URLs to activities, and downloads go to downloadApk.
 * clickRefresh, triggered by the error view, reloads the start URL, and subclasses change the
 * start page by overriding getLoadUrl.
 */
package com.solviro.reader.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.bookhistory.BookHistoryActivity;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.home.mine.chat.AutoChatActivity;
import com.solviro.reader.activity.home.sort.SortActivity;
import com.solviro.reader.activity.lottery.discount.DiscountActivity;
import com.solviro.reader.activity.setting.detail.DealCheckActivity;
import com.solviro.reader.activity.setting.detail.OrderCheckActivity;
import com.solviro.reader.activity.userinfo.BindPhoneActivity;
import com.solviro.reader.activity.userinfo.PasswordActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.APKDownloadManager;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ErrorView;

import unnamed.WebActivityHolder;
import unnamed.WebLongClickListener;
import unnamed.WebActivityViewClient;
import unnamed.WebActivityChromeClient;

public class WebActivity extends BaseFragmentActivity implements ErrorView.IErrorViewListener {
    private WebView webView;
    private ProgressBar progressBar;
    private ErrorView errorView;
    private View loadingView;
    private SimpleDraweeView loadingGifView;
    private DraweeController draweeController;

    /**
     * Set only when the "title" extra passes StringUtil.strNotNull; otherwise it keeps its default
     * null.
     */
    protected String title;
    /**
     * Protected so subclasses can point it at their own toolbar; setToolBarTitle writes into
     * whatever it holds.
     */
    protected View toolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);
        setContentView(R.layout.activity_web);

        String temTitle = getIntent().getStringExtra("title");
        if(StringUtil.strNotNull(temTitle)) {
            title = temTitle;
        }
        View rootView = findViewById(R.id.root);
        toolBar = findViewById(R.id.toolbar);
        // The raw extra is passed here even when it failed the check above.
        setToolBarHeight(rootView, toolBar, temTitle);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setMax(100);

        webView = (WebView) findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are enabled for page scripts, while saved form data, saved
        // passwords and file access are turned off; the file-URL options exist only from API 16.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        // Below API 17 the three named interfaces are removed and no bridge is added; from API 17
        // the page gets the bridge as the "download" object.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        } else {
            webView.addJavascriptInterface(new WebActivityHolder(this), "download");
        }
        // Every download the page starts is handed to downloadApk, whatever its type or size.
        webView.setDownloadListener(new DownloadStartListener());

        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);
        loadingView = findViewById(R.id.loading_view);

        loadingGifView = (SimpleDraweeView) loadingView.findViewById(R.id.gif_loading);
        // The Fresco controller plays the asset GIF automatically inside the loading view.
        draweeController = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setUri("asset:///loading.gif")
                .setAutoPlayAnimations(true)
                .build();//设置uri
        loadingGifView.setController(draweeController);
        loadingView.setVisibility(View.VISIBLE);

        // Cookies must be in the cookie store before loadUrl so that the first request carries
        // them.
        synCookies(this, getLoadUrl());
        webView.loadUrl(getLoadUrl());
        webView.setOnLongClickListener(new WebLongClickListener(this));
        webView.setWebViewClient(new WebActivityViewClient(this));
        webView.setWebChromeClient(new WebActivityChromeClient(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * Does nothing when the toolbar or its title view is missing.
     */
    public void setToolBarTitle(String title) {
        if(toolBar != null) {
            TextView titleView = (TextView) toolBar.findViewById(R.id.text_toolbar_title);
            if(titleView != null) {
                titleView.setText(title);
            }
        }
    }

    /**
     * Session cookies are removed first, then each ';'-separated piece of the app's cookie string
     * is set for the given URL. For example, "a=1; b=2" gives two setCookie calls with "a=1" and "
     * b=2", the second keeping its leading space. createInstance must run before
     * CookieSyncManager.getInstance, which performs the final sync.
     */
    public void synCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        String temCookie = ReaderApplication.getInstance().getHttpCookies();
        String[] cookies = temCookie.split(";");
        LogUtil.logd("cookie", "length=" + cookies.length);
        for (int i = 0; i < cookies.length; i++) {
            cookieManager.setCookie(url,  cookies[i]);//指定要修改的cookies
        }
        CookieSyncManager.getInstance().sync();
    }


    /**
     * The target folder comes from getUserSdCardPath, and APKDownloadManager performs the download
     * itself.
     */
    private void downloadApk(String url) {
        String savePath = ReaderApplication.getInstance().getUserSdCardPath();
        APKDownloadManager manager = new APKDownloadManager(this, url, savePath);
        manager.download();
    }


    /**
     * An inner class so it can call the outer activity's private downloadApk; the private
     * constructor still lets WebActivity create it.
     */
    class DownloadStartListener implements DownloadListener {

        private DownloadStartListener() {}

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            downloadApk(url);
        }
    }

    /**
     * Returns false only for a null URL. Every other URL is handled here and returns true, either
     * by opening a native screen or by loading it into the given view. The checks run in order and
     * the first match wins.
     */
    public boolean myShouldOverrideUrlLoading(WebView view, String url) {
        if (url != null) {
            String[] strs = url.split("book/");
            int bookId = 0;
            if (strs != null && strs.length >= 2) {
                bookId = StringUtil.str2Int(strs[1]);
            }
            if (bookId != 0) {
                Intent intent = new Intent(this, BookDetailActivity.class);
                intent.putExtra("bookId", bookId);
                startActivity(intent);
                return true;
            } else if (url.contains("/package") || url.contains("/baleActivity")) {
                startActivity(new Intent(this, DiscountActivity.class));
                return true;
            } else if (url.contains("/orderActivity")){
                // Logged-in users get MoneyActivity with OrderCheckActivity launched on top of it,
                // so backing out of the order screen lands on MoneyActivity. Everyone else gets a
                // toast and logout(true), and the URL is still reported as handled.
                if(ReaderApplication.getInstance().userIsLogin()) {
                    Intent intent1 = new Intent(this, MoneyActivity.class);
                    Intent intent2 = new Intent(this, OrderCheckActivity.class);
                    Intent[] intents = {intent1, intent2};
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivities(intents);
                } else {
                    Toast.makeText(this, R.string.login_before_to_recharge, Toast.LENGTH_SHORT).show();
                    ReaderApplication.getInstance().logout(true);
                }
                return true;
            } else if (url.contains("/dealActivity")){
                // Same pattern as the order branch, with the deal screen on top of MoneyActivity.
                if(ReaderApplication.getInstance().userIsLogin()) {
                    Intent intent1 = new Intent(this, MoneyActivity.class);
                    Intent intent2 = new Intent(this, DealCheckActivity.class);

                    Intent[] intents = {intent1, intent2};
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivities(intents);
                } else {
                    Toast.makeText(this, R.string.login_before_to_recharge, Toast.LENGTH_SHORT).show();
                    ReaderApplication.getInstance().logout(true);
                }
                return true;
            } else if (url.contains("/moneyActivity")){
                if(ReaderApplication.getInstance().userIsLogin()) {
                    startActivity(new Intent(this, MoneyActivity.class));
                } else {
                    Toast.makeText(this, R.string.login_before_to_recharge, Toast.LENGTH_SHORT).show();
                    ReaderApplication.getInstance().logout(true);
                }
                return true;
            } else if (url.contains("/historyActivity")){
                startActivity(new Intent(this, BookHistoryActivity.class));
                return true;
            } else if (url.contains("/questionActivity")){
                startActivity(new Intent(this, FAQActivity.class));
                return true;
            } else if (url.contains("/feedbackActivity")) {
                startActivity(new Intent(this, FeedbackActivity.class));
                return true;
            } else if (url.contains("/searchActivity")) {
                startActivity(new Intent(this, SortActivity.class));
                return true;
            } else if (url.contains("/libraryActivity")) {
                startActivity(new Intent(this, BookLibraryActivity.class));
                return true;
            } else if (url.contains("/settingActivity")) {
                startActivity(new Intent(this, ConfigActivity.class));
                return true;
            } else if (url.contains("/autoChatActivity")) {
                startActivity(new Intent(this, AutoChatActivity.class));
                return true;
            } else if (url.contains("/bindPhoneActivity")) {
                startActivity(new Intent(this, BindPhoneActivity.class));
                return true;
            } else if (url.contains("/passwordActivity")) {
                startActivity(new Intent(this, PasswordActivity.class));
                return true;
            } else {
                view.loadUrl(url);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the activity was started without a "loadUrl" extra; FAQActivity overrides
     * it with a fixed URL.
     */
    public String getLoadUrl() {
        return this.getIntent().getStringExtra("loadUrl");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history before closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void clickRefresh() {
        errorView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        webView.loadUrl(getLoadUrl());
    }

    /**
     * Static getters give other classes holding the activity access to its private views.
     */
    public static ProgressBar getProgressBar(WebActivity activity) {
        return activity.progressBar;
    }

    public static ErrorView getErrorView(WebActivity activity) {
        return activity.errorView;
    }

    public static View getLoadingView(WebActivity activity) {
        return activity.loadingView;
    }
}
