/*
 * WebView client for the web activity. It forwards URL overrides to the activity, shows the
 * progress bar when a page starts, hides the loading view and progress bar when it finishes, and
 * shows the error view on a load error.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solviro.reader.activity.setting.WebActivity;

public class WebActivityViewClient extends WebViewClient {
    
    final WebActivity activity;

    public WebActivityViewClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The activity decides; returning true keeps the WebView from loading the URL itself.
        return activity.myShouldOverrideUrlLoading(view, url);
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        WebActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
        // Hides the same two views that onProgressChanged hides at 100 percent, whichever event
        // comes first.
        WebActivity.getLoadingView(activity).setVisibility(View.GONE);
        WebActivity.getProgressBar(activity).setVisibility(View.GONE);
    }
    
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // The error view is never hidden in this class, so it stays visible through later page
        // loads.
        WebActivity.getErrorView(activity).setVisibility(View.VISIBLE);
    }
}
