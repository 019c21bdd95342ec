/*
 * Posted when a refresh on the newer home list starts offline: it shows a network failure toast on
 * the fragment and turns off the refresh spinner.
 */
package unnamed;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.BaseHomeListFragmentNew;

class HomeListNewNetworkFailRunnable implements  Runnable {
    final HomeListNewRefreshListener listener;


    HomeListNewNetworkFailRunnable(HomeListNewRefreshListener listener){
        this.listener = listener;
    }


    @Override
    public void run() {
        BaseHomeListFragmentNew.showToastById(listener.fragment, R.string.network_fail);
        BaseHomeListFragmentNew.getSwipeRefreshLayout(listener.fragment).setRefreshing(false);
    }
}
