/*
 * Retry handler for the author task list: only when the activity's more-status reads 0 does it
 * reload a page with the flag true and show an alert asking to reconnect the network.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.lottery.authorTask.AuthorTaskActivity;

public class AuthorTaskRetryClickListener implements android.view.View.OnClickListener {
    final AuthorTaskActivity activity;

    public AuthorTaskRetryClickListener(AuthorTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (AuthorTaskActivity.getMoreStatus(this.activity) == 0) {
            AuthorTaskActivity.loadPage(this.activity, true);
            this.activity.alert("请重新链接网络");
        }
    }
}
