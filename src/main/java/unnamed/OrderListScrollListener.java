package unnamed;

import android.widget.AbsListView;

import com.solviro.reader.activity.setting.detail.OrderListFragment;

/**
 * Loads the next page of orders once the last row is on screen and no load is pending.
 */
public class OrderListScrollListener implements AbsListView.OnScrollListener {
    final OrderListFragment fragment;

    public OrderListScrollListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount == totalItemCount && !OrderListFragment.isHasMore(fragment)) {
            fragment.getMoreOrder();
        }
    }
}
