/*
 * Mirrors the WebView's page-load progress onto the FAQActivity's progress bar, and hides both the
 * loading view and the progress bar once progress reaches 100.
 */
package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.solviro.reader.activity.setting.FAQActivity;

public class FaqChromeClient extends WebChromeClient {

    final FAQActivity activity;

    public FaqChromeClient(FAQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Only an exact 100 hides the views; a value such as 40 just moves the bar to 40 and
        // leaves it shown.
        if (newProgress == 100) {
            FAQActivity.getLoadingView(activity).setVisibility(View.GONE);
            FAQActivity.getProgressBar(activity).setVisibility(View.GONE);
        } else {
            FAQActivity.getProgressBar(activity).setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }
}
