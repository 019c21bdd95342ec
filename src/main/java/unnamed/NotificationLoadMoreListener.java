/*
 * Handles clicks on the notification list's load-more control. Only when the activity's load-more
 * status is 0 does it call loadPageOf with false and show a short toast of
 * get_more_click_when_lose; other statuses ignore the click.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.setting.message.NotificationActivity;

/**
 * 加载更多监听器
 */
public class NotificationLoadMoreListener implements View.OnClickListener {
    final NotificationActivity activity;

    public NotificationLoadMoreListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if (NotificationActivity.getMoreStatusOf(this.activity) == 0) {
            // 加载数据
            NotificationActivity.loadPageOf(this.activity, false);
            // The toast appears right after the load call, before any result arrives.
            Toast.makeText(this.activity.getApplicationContext(), R.string.get_more_click_when_lose, Toast.LENGTH_SHORT).show();
        }
    }
}
