/*
 * Responds to a pull-to-refresh on the RankFragment. Without a network connection it posts
 * NetworkFailRunnable2 after 100 ms; otherwise it posts LoadDataRunnable after 1000 ms. Both
 * runnables reach the fragment through this listener's field.
 */
package unnamed;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

import com.solviro.reader.activity.home.rank.RankFragment;
import com.solviro.reader.application.ReaderApplication;

public class RankRefreshListener
implements SwipeRefreshLayout.OnRefreshListener {
    final RankFragment rankFragment;

    public RankRefreshListener(RankFragment rankFragmentSNDream) {
        this.rankFragment = rankFragmentSNDream;
    }

    public void onRefresh() {
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            new Handler().postDelayed(new NetworkFailRunnable2(this), 100L);
        } else {
            new Handler().postDelayed(new LoadDataRunnable(this), 1000L);
        }
    }
}
