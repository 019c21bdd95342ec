package unnamed;

import android.widget.AbsListView;

import com.solviro.reader.activity.setting.detail.DetailListFragment;

/**
 * Loads the next page of records once the last row is on screen and no load is pending.
 */
public class DetailScrollListener implements AbsListView.OnScrollListener {
    final DetailListFragment fragment;

    public DetailScrollListener(DetailListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount == totalItemCount && !DetailListFragment.isHasMore(fragment)) {
            fragment.getMoreOrder();
        }
    }
}
