/*
 * Shows the questions page in a web view and adds a button that opens feedback for logged-in
 * users. Because it extends WebActivity, super.onCreate first runs that class's full setup, which
 * itself calls the overridden getLoadUrl. This class then sets its own layout and keeps its own
 * web view, progress bar, loading view and error view in separate fields. Its overrides of
 * clickRefresh and onKeyDown, and its static getters, act on those fields rather than on the
 * parent's.
 */
package com.solviro.reader.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.Constants;
import com.solviro.reader.widget.ErrorView;

import unnamed.FaqActivityHolder;
import unnamed.FaqLongClickListener;
import unnamed.FaqWebViewClient;
import unnamed.FaqChromeClient;

public class FAQActivity extends WebActivity implements View.OnClickListener {
    private LinearLayout faqBackLayout;
    private WebView webView2;
    private ProgressBar progressBar2;
    private View loadingView;
    private ErrorView errorView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replacing the content view here means every view found below comes from this layout, not
        // from the one WebActivity set.
        setContentView(R.layout.activity_faq);
        View rootView = findViewById(R.id.root);
        // Assigns the inherited toolBar field, so setToolBarTitle in WebActivity acts on this
        // layout's toolbar.
        toolBar = findViewById(R.id.toolbar);
        setToolBarHeight(rootView, toolBar, getString(R.string.setting_normal_faq));
        faqBackLayout = (LinearLayout) findViewById(R.id.faq_reback);
        faqBackLayout.setOnClickListener(this);

        webView2 = (WebView) findViewById(R.id.web_view);
        progressBar2 = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar2.setMax(100);

        WebSettings webSettings = webView2.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        // Before API 17 the three named interfaces are removed and no bridge is added; from API 17
        // on, only the "download" bridge is added.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView2.removeJavascriptInterface("searchBoxJavaBridge_");
            webView2.removeJavascriptInterface("accessibility");
            webView2.removeJavascriptInterface("accessibilityTraversal");
        } else {
            webView2.addJavascriptInterface(new FaqActivityHolder(this), "download");
        }

        errorView2 = (ErrorView) findViewById(R.id.error_view);
        // The error view reports refresh taps to this activity, which handles them in its own
        // clickRefresh.
        errorView2.setListener(this);
        errorView2.setVisibility(View.INVISIBLE);

        loadingView = findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);
        webView2.loadUrl(getLoadUrl());
        webView2.setOnLongClickListener(new FaqLongClickListener(this));
        webView2.setWebViewClient(new FaqWebViewClient(this));
        webView2.setWebChromeClient(new FaqChromeClient(this));
    }

    @Override
    public String getLoadUrl() {
        return Constants.ANDROID_URL_QUESTIONS;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.faq_reback: {
                // Without a login, the user sees a toast and logout(true) is called instead of
                // opening feedback.
                if(ReaderApplication.getInstance().userIsLogin()) {
                    startActivity(new Intent(FAQActivity.this, FeedbackActivity.class));
                } else {
                    Toast.makeText(this, R.string.login_before_go_feedback, Toast.LENGTH_SHORT).show();
                    ReaderApplication.getInstance().logout(true);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through this web view's history first and leaves the activity only once there
        // is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView2.canGoBack()) {
            webView2.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void clickRefresh() {
        errorView2.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        webView2.loadUrl(getLoadUrl());
    }

    @Override
    protected void onDestroy() {
        // The parent's onDestroy destroys its own web view, so this one has to be destroyed
        // separately.
        super.onDestroy();
        if (webView2 != null) {
            webView2.destroy();
        }
    }

    /**
     * Static getters hand this activity's own views to code that holds the activity, since the
     * fields are private.
     */
    public static ProgressBar getProgressBar(FAQActivity activity) {
        return activity.progressBar2;
    }

    public static ErrorView getErrorView(FAQActivity activity) {
        return activity.errorView2;
    }

    public static View getLoadingView(FAQActivity activity) {
        return activity.loadingView;
    }
}
