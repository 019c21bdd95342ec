/*
 * Reload task for the newer home list: reloads the fragment's data from the network, then hides
 * the refresh indicator.
 */
package unnamed;

import com.solviro.reader.activity.home.BaseHomeListFragmentNew;

class HomeListNewReloadRunnable implements Runnable {
    final HomeListNewRefreshListener listener;


    HomeListNewReloadRunnable(HomeListNewRefreshListener listener){
        this.listener = listener;
    }


    @Override
    public void run() {
        listener.fragment.reloadDataFromNet();
        BaseHomeListFragmentNew.getSwipeRefreshLayout(listener.fragment).setRefreshing(false);
    }
}
