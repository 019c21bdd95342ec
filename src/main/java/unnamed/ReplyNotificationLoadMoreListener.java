/*
 * Handles clicks on the reply notification list's load-more control. When the activity's load-more
 * status is 0, it calls loadPageFor with the constant 74530 and shows a short toast of
 * get_more_click_when_lose. Any other status ignores the click.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.setting.message.ReplyNotificationActivity;

/**
 * 加载更多点击监听器
 */
public class ReplyNotificationLoadMoreListener implements View.OnClickListener {
    final ReplyNotificationActivity activity;

    public ReplyNotificationLoadMoreListener(ReplyNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (ReplyNotificationActivity.getMoreStatus(this.activity) == 0) {
            // 加载数据
            ReplyNotificationActivity.loadPageFor(this.activity, 74530);
            // The toast is shown right after the load call, before any result.
            Toast.makeText(this.activity.getApplicationContext(), R.string.get_more_click_when_lose, Toast.LENGTH_SHORT).show();
        }
    }
}
