/*
 * Posted when a pull-to-refresh starts without network: it shows a network failure toast on the
 * home list fragment and stops the refresh spinner so the gesture ends.
 */
package unnamed;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.BaseHomeListFragment;

class HomeListNetworkFailRunnable implements  Runnable {
    final HomeListRefreshListener listener;


    HomeListNetworkFailRunnable(HomeListRefreshListener listener){
        this.listener = listener;
    }


    @Override
    public void run() {
        BaseHomeListFragment.showToastFor(listener.fragment, R.string.network_fail);
        BaseHomeListFragment.getSwipeRefreshLayout(listener.fragment).setRefreshing(false);
    }
}
