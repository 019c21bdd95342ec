/*
 * Posted with a 100 ms delay by ShelfRefreshListener when the network is unavailable; shows the
 * network_fail string as a toast and stops the fragment's pull-to-refresh spinner.
 */
package unnamed;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.shelf.ShelfFragmentGrid;

class NetworkFailToastTask implements Runnable {
    final ShelfRefreshListener refreshListener;

    NetworkFailToastTask(ShelfRefreshListener shelfRefreshListener) {
        refreshListener = shelfRefreshListener;
    }

    @Override
    public void run() {
        ShelfFragmentGrid.showToastOf(refreshListener.shelfFragment, R.string.network_fail);
        ShelfFragmentGrid.getSwipeRefreshLayout(refreshListener.shelfFragment).setRefreshing(false);
    }
}
