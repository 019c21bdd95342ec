/*
 * Posted by the refresh listener when there is no network: shows the network failure toast on the
 * listener's fragment and stops the swipe refresh spinner.
 */
package unnamed;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;

// Runnable when net connect fail
class NetworkFailRunnable implements Runnable{

		final ReloadOnRefreshListener owner;
		
		NetworkFailRunnable(ReloadOnRefreshListener owner) {
			this.owner = owner;
		}

		@Override
		public void run() {
			BaseNetListFragment.showToastById(owner.fragment, R.string.network_fail);
			owner.fragment.swipeRefreshLayout.setRefreshing(false);
		}
		
	}
