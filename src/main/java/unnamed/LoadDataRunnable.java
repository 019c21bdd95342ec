/*
 * Posted by RankRefreshListener so that, once the delay passes, its RankFragment reloads data from
 * the network.
 */
package unnamed;

class LoadDataRunnable
implements Runnable {
    final RankRefreshListener listener;

    LoadDataRunnable(RankRefreshListener rankRefreshListener) {
        this.listener = rankRefreshListener;
    }

    @Override
    public void run() {
        this.listener.rankFragment.loadDataFromNet();
    }
}
