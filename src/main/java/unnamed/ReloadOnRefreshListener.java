/*
 * Handles pull-to-refresh: when offline it posts NetworkFailRunnable 100 ms later on a Handler
 * bound to the current thread's looper, and when online it asks the fragment to reload from the
 * network.
 */
package unnamed;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.application.ReaderApplication;

public class ReloadOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener{

	final BaseNetListFragment fragment;
	
	public ReloadOnRefreshListener(BaseNetListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh() {
		if (!ReaderApplication.getInstance().isNetworkConnected()) {
			new Handler().postDelayed(new NetworkFailRunnable(this), 100);
		} else {
			fragment.reloadDataFromNet();
		}		
	}
}
