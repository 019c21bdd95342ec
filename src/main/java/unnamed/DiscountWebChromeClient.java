/*
 * Passes page-load progress straight to the default WebChromeClient handling. The fragment
 * reference is kept, but the progress value changes nothing in the fragment.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.solviro.reader.activity.lottery.discount.DiscountFragment;

public class DiscountWebChromeClient extends WebChromeClient {
    final DiscountFragment fragment;

    public DiscountWebChromeClient(DiscountFragment discountFragment) {
        this.fragment = discountFragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
