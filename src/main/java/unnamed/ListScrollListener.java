package unnamed;

import android.widget.AbsListView;

import com.solviro.reader.activity.setting.detail.BookConsumeActivity;

/**
 * Loads the next page of records once the last row is on screen and no load is pending.
 */
public class ListScrollListener implements AbsListView.OnScrollListener {
    final BookConsumeActivity activity;

    public ListScrollListener(BookConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount == totalItemCount && !BookConsumeActivity.getHasMore(activity)) {
            activity.getMoreOrder();
        }
    }
}
