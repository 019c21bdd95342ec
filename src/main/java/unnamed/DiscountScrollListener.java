/*
 * Pages the discount book list the same way as the bought-discount list. Scrolling records the
 * last visible position. Settling on the final item then requests another page or marks the end of
 * the list.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import com.solviro.reader.activity.lottery.discount.DiscountFragment;

public class DiscountScrollListener extends RecyclerView.OnScrollListener {
    final DiscountFragment fragment;

    public DiscountScrollListener(DiscountFragment discountFragment) {
        this.fragment = discountFragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Stored as a double for the later comparison. For example, with 15 items and index 14
        // last visible, 14 + 1 == 15 triggers paging.
        DiscountFragment.setAmount(this.fragment, (double) DiscountFragment.getLayoutManager(this.fragment).findLastVisibleItemPosition());
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Load the next page once scrolling stops on the last item
        if (newState == 0 && DiscountFragment.getAdapter(this.fragment) != null && DiscountFragment.getAmount(this.fragment) + 1.0d == DiscountFragment.getAdapter(this.fragment).getItemCount() && !DiscountFragment.isLoading(this.fragment)) {
            // The check above also requires a non-null adapter, because DiscountWebViewClient
            // creates the adapter only after the header page finishes loading.
            if (!DiscountFragment.hasNoMore(this.fragment)) {
                // The page number is advanced before loadBooks is called with 1214, and the footer
                // then shows state 5. With no more pages, the footer shows state 6 instead.
                DiscountFragment.incrementPageNo(this.fragment);
                DiscountFragment.loadBooks(this.fragment, 1214);
                DiscountFragment.getAdapter(this.fragment).setFooterState(5);
                return;
            }
            DiscountFragment.getAdapter(this.fragment).setFooterState(6);
        }
    }
}
