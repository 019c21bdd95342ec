/*
 * Handles the list's load-more callback by calling HookedFragment.nextPageNo and then
 * HookedFragment.requestBooks with 0 and 1224, the same second argument the type selector passes.
 */
package unnamed;

import com.solviro.reader.activity.setting.Hooked.HookedFragment;
import com.solviro.reader.widget.srecyclerview.SRecyclerView;

public class HookedLoadMoreListener implements SRecyclerView.LoadingListener {

    final HookedFragment fragment;

    public HookedLoadMoreListener(HookedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        HookedFragment.nextPageNo(fragment);
        HookedFragment.requestBooks(fragment, 0, 1224);
    }
}
