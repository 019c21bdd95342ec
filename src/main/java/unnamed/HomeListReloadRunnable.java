/*
 * Reload task for the home list: fetches data again, stops the refresh indicator, and clears the
 * fragment's content view if it is showing.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.home.BaseHomeListFragment;

class HomeListReloadRunnable implements Runnable {
    final HomeListRefreshListener listener;


    HomeListReloadRunnable(HomeListRefreshListener listener){
        this.listener = listener;
    }


    @Override
    public void run() {
        listener.fragment.reloadDataFromNet();
        BaseHomeListFragment.getRefreshLayout(listener.fragment).setRefreshing(false);
        // The container is emptied and set GONE only when it exists and is visible, so afterwards
        // it takes no layout space.
        if (listener.fragment.conView != null &&
                listener.fragment.conView.getVisibility() == View.VISIBLE) {
            listener.fragment.conView.removeAllViews();
            listener.fragment.conView.setVisibility(View.GONE);
        }
    }
}
