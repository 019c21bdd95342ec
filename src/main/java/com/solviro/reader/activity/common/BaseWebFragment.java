/*
 * Hosts a ScrollWebView that loads a URL taken from setUrl or from the host activity's "loadUrl"
 * intent extra, with an ErrorView and a loading view over it. onCreateView builds the layout,
 * shows a search/library toolbar only when the "isHome" argument is true, restricts WebSettings,
 * starts the load and installs a BaseWebFragmentWebViewClient built with this fragment.
 * myShouldOverrideUrlLoading sends a URL either to a book detail screen or to a new web screen.
 * clickRefresh reloads the same url after an error, and onDestroy releases the WebView. A value
 * given to setUrl is only the one loaded if it is set before onCreateView runs.
 */
package com.solviro.reader.activity.common;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.setting.WebActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.ScrollWebView;
import com.solviro.reader.widget.ErrorView;

import unnamed.BaseWebFragmentLibraryListener;
import unnamed.BaseWebFragmentSortListener;
import unnamed.BaseWebFragmentWebViewClient;

public class BaseWebFragment extends BaseFragment implements
        ErrorView.IErrorViewListener {

    String tag = BaseWebFragment.class.getSimpleName();
    protected ScrollWebView webView;

    protected static final int WHAT_BOOK_PRE_LOAD = -100;
    protected StringSyncThread bookThread;
    private ErrorView errorView;
    private String url;
    private View rootView;

    /**
     * Static accessor for another instance's private errorView; it returns null until that
     * instance's onCreateView has run.
     */
    public static ErrorView getErrorView(BaseWebFragment page) {
        return page.errorView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments may be absent, in which case isHome stays false and the toolbar is hidden.
        Bundle args = getArguments();
        boolean isHome = false;
        if (args != null) {
            isHome = args.getBoolean("isHome");
        }

        rootView = inflater.inflate(R.layout.fragment_web, container, false);

        View toolbar = rootView.findViewById(R.id.toolbar);
        // The toolbar may be missing from the layout, so both branches check for null before
        // touching it; only the home variant wires the search and library buttons, each listener
        // receiving this fragment.
        if (isHome) {
            if (toolbar != null) {
                toolbar.setVisibility(View.VISIBLE);
                setToolBarHeight(rootView, toolbar);
                toolbar.findViewById(R.id.btn_toolbar_search).setOnClickListener(new BaseWebFragmentSortListener(this));
                toolbar.findViewById(R.id.btn_toolbar_library).setOnClickListener(new BaseWebFragmentLibraryListener(this));
            }
        } else {
            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
        }

        // A url set through setUrl before the view is created wins; otherwise the activity's
        // "loadUrl" extra is used.
        if (StringUtil.strIsNull(url)) {
            url = getActivity().getIntent().getStringExtra("loadUrl");
        }

        // With no url at all, only the error view is prepared and hidden, and the method returns
        // early, so webView stays null and loadingView is not looked up here.
        if (StringUtil.strIsNull(url)) {
            errorView = (ErrorView) rootView.findViewById(R.id.error_view);
            errorView.setListener(this);
            errorView.setVisibility(View.INVISIBLE);
            return rootView;
        }

        webView = (ScrollWebView) rootView.findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();

        // JavaScript and DOM storage are on for the pages, while form and password saving and file
        // access are off; on API 16 and above, file URLs also may not read other files or
        // cross-origin content.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= 16) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);

        loadingView = rootView.findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);

        webView.loadUrl(url);
        webView.setFocusable(false);

        webView.setScroll(true);

        // Below API 17 WebView can expose these built-in JavaScript bridge objects to page
        // scripts; removing them keeps pages from reaching them while JavaScript is enabled.
        if (Build.VERSION.SDK_INT < 17) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        webView.setWebViewClient(new BaseWebFragmentWebViewClient(this));

        return rootView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false reports the message as not consumed; subclasses can override this.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // webView is null when onCreateView returned early, hence the guard.
        if (webView != null) webView.destroy();
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean isNetworkConnected() {
        return ReaderApplication.getInstance().isNetworkConnected();
    }

    /**
     * The second piece of splitting on "book/" is parsed as a book id. For example, ".../book/123"
     * splits into ".../" and "123" and opens book 123. A URL without "book/", or ending in it (the
     * trailing empty piece is dropped, leaving one element), or parsing to 0, opens a new
     * WebActivity with the URL instead. The method always returns true.
     */
    public boolean myShouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.logd("webView", url);

        if (null != loadingView) {
            loadingView.setVisibility(View.GONE);
        }
        int bookId = 0;
        String[] split = url.split("book/");
        if (split != null && split.length >= 2)
            bookId = StringUtil.str2Int(split[1]);

        if (bookId != 0) {
            this.openBook(bookId);
        } else {
            //打开新网页
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("loadUrl", url);
            putTitleName(intent, url);
            startActivity(intent);
        }
        return true;
    }

    /**
     * Adds "title" only for a non-empty url: the fixed label "更多" when the url contains "paihang",
     * otherwise an empty string.
     */
    private void putTitleName(Intent intent, String url) {
        if (intent != null) {
            if (StringUtil.strIsNull(url)) return;
            intent.putExtra("title", url.contains("paihang") ? "更多" : "");
        }
    }

    public void setUrl(String url) {
        this.url = url;
        // An empty value falls back to the intent's "loadUrl" only while attached, because
        // getActivity() is needed. When detached, the empty value is kept and onCreateView applies
        // the same fallback later.
        if (StringUtil.strIsNull(url) && isAdded()) {
            this.url = getActivity().getIntent().getStringExtra("loadUrl");
        }
    }

    @Override
    public void clickRefresh() {
        // Hides the error view and shows loading before reloading the same url; it does nothing
        // when url is empty.
        if (StringUtil.strNotNull(url)) {
            errorView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
        }
    }

    public void openBook(int bookId) {
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        startActivity(intent);
    }

    public void open(Book book) {
        // Skipped when detached, because getActivity() is needed for the Intent, or when book is
        // null. Unlike openBook, the whole Book goes as a Serializable "book" extra.
        if (!isAdded())
            return;

        if (book == null)
            return;

        Bundle bundle = new Bundle();
        bundle.putSerializable("book", book);
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
    }

    /**
     * Reads the activity's extra directly, so the result can differ from url after setUrl.
     */
    public String getLoadUrl() {
        return getActivity().getIntent().getStringExtra("loadUrl");
    }


    // 禁止点击
    public void disableClick() {
        // FLAG_NOT_TOUCHABLE makes the whole window ignore touches until enableClick clears it;
        // both calls do nothing without an activity or window.
        if (getActivity() != null && getActivity().getWindow() != null)
            getActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    // 停止禁止点击
    public void enableClick() {
        if (getActivity() != null && getActivity().getWindow() != null)
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }


    public void switchAndroid(boolean isAndroid) {
        // Passes the flag straight to ScrollWebView.setScroll, which onCreateView starts at true;
        // webView must already exist.
        webView.setScroll(isAndroid);
    }

}
