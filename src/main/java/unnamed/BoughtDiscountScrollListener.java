/*
 * Drives paging of the bought-discount list. Each scroll records the last visible position in the
 * fragment. When scrolling settles on the final item, another page is requested, or the footer is
 * switched to its end state if no more pages remain.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import com.solviro.reader.activity.lottery.discount.BoughtDiscountFragment;

public class BoughtDiscountScrollListener extends RecyclerView.OnScrollListener {
    final BoughtDiscountFragment fragment;

    public BoughtDiscountScrollListener(BoughtDiscountFragment boughtDiscountFragment) {
        this.fragment = boughtDiscountFragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The position is kept as a double and later compared with the item count after adding
        // one. For example, with 20 items and index 19 last visible, 19 + 1 == 20 triggers paging.
        BoughtDiscountFragment.setTotal(this.fragment, (double) BoughtDiscountFragment.getLayoutManager(this.fragment).findLastVisibleItemPosition());
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Load the next page once scrolling stops on the last item
        if (newState == 0 && BoughtDiscountFragment.getTotal(this.fragment) + 1.0d == BoughtDiscountFragment.getAdapter(this.fragment).getItemCount() && !BoughtDiscountFragment.isLoading(this.fragment)) {
            // Reached only when scrolling is idle (state 0), the last item is visible and no load
            // is running. The page counter is advanced before loadData is called with 1224, and
            // the footer then shows state 5.
            if (!BoughtDiscountFragment.hasNoMore(this.fragment)) {
                BoughtDiscountFragment.getAndIncrementPage(this.fragment);
                BoughtDiscountFragment.loadData(this.fragment, 1224);
                BoughtDiscountFragment.getAdapter(this.fragment).setFooterState(5);
                return;
            }
            // With no more pages, the footer gets state 6 instead of the loading state 5.
            BoughtDiscountFragment.getAdapter(this.fragment).setFooterState(6);
        }
    }
}
