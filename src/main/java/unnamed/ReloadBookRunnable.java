/*
 * When run, passes the fragment's bookThread to BaseNetListFragment.stopSyncThread along with that
 * same fragment.
 */
package unnamed;

import com.solviro.reader.activity.BaseNetListFragment;

public class ReloadBookRunnable implements Runnable {

	final BaseNetListFragment fragment ;
	
	public ReloadBookRunnable(BaseNetListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		BaseNetListFragment.stopSyncThread(fragment, fragment.bookThread);
	}
}
