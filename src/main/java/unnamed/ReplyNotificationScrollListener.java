package unnamed;

import android.widget.AbsListView;

import com.solviro.reader.activity.setting.message.ReplyNotificationActivity;

/**
 * Loads the next page of replies once the last row is on screen and no load is pending.
 */
public class ReplyNotificationScrollListener implements AbsListView.OnScrollListener {
    final ReplyNotificationActivity activity;

    public ReplyNotificationScrollListener(ReplyNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount == totalItemCount && !ReplyNotificationActivity.isHasMore(activity)) {
            ReplyNotificationActivity.requestNextPage(activity);
        }
    }
}
