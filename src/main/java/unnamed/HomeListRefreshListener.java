/*
 * Pull-to-refresh listener for the home list fragment that picks a task by connectivity. Offline
 * it posts the failure task on the fragment's handler, and online it posts the reload task on its
 * message handler; either runs after 100 ms.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import com.solviro.reader.activity.home.BaseHomeListFragment;
import com.solviro.reader.application.ReaderApplication;

public class HomeListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final BaseHomeListFragment fragment;

    public HomeListRefreshListener(BaseHomeListFragment fragment){
        this.fragment = fragment;
    }


    @Override
    public void onRefresh() {
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            BaseHomeListFragment.getHandler(fragment).postDelayed(
                    new HomeListNetworkFailRunnable(this),
                    100L
            );
        } else {
            // The online branch goes through the message handler, not the handler used offline.
            BaseHomeListFragment.getMessageHandler(fragment).postDelayed(
                    new HomeListReloadRunnable(this),
                    100L
            );
        }
    }
}
