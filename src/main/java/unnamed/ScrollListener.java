package unnamed;

import android.widget.AbsListView;

import com.solviro.reader.activity.setting.message.NotificationActivity;

/**
 * Loads the next page of notices once the last row is on screen and no load is pending.
 */
public class ScrollListener implements AbsListView.OnScrollListener {
    final NotificationActivity activity;

    public ScrollListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount == totalItemCount && !NotificationActivity.isCanLoadMoreOf(activity)) {
            NotificationActivity.loadNextPageOf(activity);
        }
    }
}
