/*
 * Posted by RankRefreshListener when no network is available. It shows the network failure toast
 * on the RankFragment and turns off the refresh indicator so the pull-to-refresh ends.
 */
package unnamed;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.rank.RankFragment;

class NetworkFailRunnable2
implements Runnable {
    final RankRefreshListener listener;

    NetworkFailRunnable2(RankRefreshListener rankRefreshListener) {
        this.listener = rankRefreshListener;
    }

    @Override
    public void run() {
        RankFragment.callShowToast(this.listener.rankFragment, R.string.network_fail);
        RankFragment.getRefreshLayout(this.listener.rankFragment).setRefreshing(false);
    }
}
