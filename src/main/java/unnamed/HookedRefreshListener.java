/*
 * On swipe-to-refresh, sets the fragment's page number back to 1, resets the recycler view with
 * setNoMore(false), and calls requestBooks with 0 and 1223 rather than the 1224 used by the
 * load-more and type-select listeners.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import com.solviro.reader.activity.setting.Hooked.HookedFragment;

public class HookedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final HookedFragment fragment;

    public HookedRefreshListener(HookedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        HookedFragment.setPageNo(fragment, 1);
        HookedFragment.getRecyclerView(fragment).setNoMore(false);
        HookedFragment.requestBooks(fragment, 0, 1223);
    }
}
