/*
 * WebViewClient that reports events from a BaseWebFragment's WebView back to that fragment. URL
 * loading decisions go to the fragment, a finished page hides the loading view, and a load error
 * shows the error view.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solviro.reader.activity.common.BaseWebFragment;

public class BaseWebFragmentWebViewClient extends WebViewClient {

    final BaseWebFragment fragment;

    public BaseWebFragmentWebViewClient(BaseWebFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The decision on each URL is left to the fragment.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return fragment.myShouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // onPageFinished may run when the fragment has no loading view, so a null view is skipped.
        if (fragment.loadingView != null) {
            fragment.loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Only the error view is changed here; the loading view is handled in onPageFinished.
        BaseWebFragment.getErrorView(fragment).setVisibility(View.VISIBLE);
    }
}
