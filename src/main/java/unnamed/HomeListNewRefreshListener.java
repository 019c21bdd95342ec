/*
 * Pull-to-refresh listener for the newer home list fragment. It checks connectivity once when the
 * gesture fires. After 100 ms on the fragment's handler it runs either the failure task or the
 * reload task, and both clear the refresh indicator.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import com.solviro.reader.activity.home.BaseHomeListFragmentNew;
import com.solviro.reader.application.ReaderApplication;

public class HomeListNewRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final BaseHomeListFragmentNew fragment;

    public HomeListNewRefreshListener(BaseHomeListFragmentNew fragment){
        this.fragment = fragment;
    }


    @Override
    public void onRefresh() {
        // Connectivity is read at refresh time, not when the posted task later runs.
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            BaseHomeListFragmentNew.getHandler(fragment).postDelayed(
                    new HomeListNewNetworkFailRunnable(this),
                    100L
            );
        } else {
            BaseHomeListFragmentNew.getHandler(fragment).postDelayed(
                    new HomeListNewReloadRunnable(this),
                    100L
            );
        }
    }
}
