/*
 * Posted with a 100 ms delay by ShelfRefreshListener when no user is logged in; shows a login
 * prompt toast and stops the fragment's pull-to-refresh spinner.
 */
package unnamed;

import com.solviro.reader.activity.home.shelf.ShelfFragmentGrid;

class LoginHintToastTask implements Runnable {
    final ShelfRefreshListener refreshListener;

    LoginHintToastTask(ShelfRefreshListener shelfRefreshListener) {
        refreshListener = shelfRefreshListener;
    }

    @Override
    public void run() {
        ShelfFragmentGrid.showToastOf(refreshListener.shelfFragment, "请先登录");
        ShelfFragmentGrid.getSwipeRefreshLayout(refreshListener.shelfFragment).setRefreshing(false);
    }
}
