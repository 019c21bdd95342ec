/*
 * Turns WebView load progress into the activity's progress bar. At 100 percent the loading view
 * and the progress bar are hidden.
 */
package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.solviro.reader.activity.setting.WebActivity;

public class WebActivityChromeClient extends WebChromeClient {
    
    final WebActivity activity;

    public WebActivityChromeClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress of 100 is never written to the bar. Both views are hidden instead.
        if (newProgress == 100) {
            WebActivity.getLoadingView(activity).setVisibility(View.GONE);
            WebActivity.getProgressBar(activity).setVisibility(View.GONE);
        } else {
            WebActivity.getProgressBar(activity).setProgress(newProgress);
        }
        // Called last, after the activity's views are updated.
        super.onProgressChanged(view, newProgress);
    }
    
};
