/*
 * Ties WebView page events to the FAQActivity's views: a page start shows the progress bar, a
 * finish hides it along with the loading view, and a load error shows the error view. Whether to
 * intercept a URL is decided by the activity's myShouldOverrideUrlLoading.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solviro.reader.activity.setting.FAQActivity;

public class FaqWebViewClient extends WebViewClient {

    final FAQActivity activity;

    public FaqWebViewClient(FAQActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The boolean is passed through unchanged; true means the WebView does not load the URL
        // itself.
        return activity.myShouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        FAQActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // FaqChromeClient hides the same two views at progress 100, so whichever callback comes
        // first hides them and the second call changes nothing.
        FAQActivity.getLoadingView(activity).setVisibility(View.GONE);
        FAQActivity.getProgressBar(activity).setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        FAQActivity.getErrorView(activity).setVisibility(View.VISIBLE);
    }
}
