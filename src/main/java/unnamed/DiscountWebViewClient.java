/*
 * Ties the discount fragment's header web page to its book list, and lets the fragment decide link
 * navigation. Each time a page finishes loading, a new RecyclerViewAdapterDiscount is built over
 * the fragment's books with the fragment's header view. That adapter is installed in the recycler
 * view and wired to the fragment for book, buy, detail and coupon clicks, and a refresh follows.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solviro.reader.activity.lottery.discount.DiscountFragment;
import com.solviro.reader.activity.lottery.discount.RecyclerViewAdapterDiscount;

public class DiscountWebViewClient extends WebViewClient {
    final DiscountFragment fragment;

    public DiscountWebViewClient(DiscountFragment discountFragment) {
        this.fragment = discountFragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return this.fragment.myShouldOverrideUrlLoading(webView, url);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // Each finished page replaces any earlier adapter, so listeners set on an older adapter no
        // longer apply and all four are set again below.
        DiscountFragment.setAdapter(this.fragment, new RecyclerViewAdapterDiscount(this.fragment.getActivity(), DiscountFragment.getBooks(this.fragment), true));
        DiscountFragment.getAdapter(this.fragment).setHeaderViewWeb(DiscountFragment.getHeaderView(this.fragment));
        DiscountFragment.getRecyclerView(this.fragment).setAdapter(DiscountFragment.getAdapter(this.fragment));
        DiscountFragment.getAdapter(this.fragment).notifyDataSetChanged();
        DiscountFragment.getAdapter(this.fragment).setOnBookClickListener(this.fragment);
        DiscountFragment.getAdapter(this.fragment).setOnBuyClickListener(this.fragment);
        DiscountFragment.getAdapter(this.fragment).setOnClickDetailListener(this.fragment);
        DiscountFragment.getAdapter(this.fragment).setOnClickCouponListener(this.fragment);
        // The refresh runs last, once the new adapter and its listeners are in place.
        this.fragment.clickRefresh();
    }
}
