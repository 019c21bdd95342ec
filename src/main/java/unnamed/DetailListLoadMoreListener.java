/*
 * Handles clicks on the detail list's load-more control. When the fragment's load-more status is
 * 0, it calls getMoreOrder and then shows an alert; any other status ignores the click.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.setting.detail.DetailListFragment;

/**
 * 加载更多的点击监听器
 */
public class DetailListLoadMoreListener implements View.OnClickListener {
    final/* synthetic */ DetailListFragment fragment;

        public DetailListLoadMoreListener(DetailListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // 准备就绪
        if (DetailListFragment.getGetMoreStatus(this.fragment) == 0) {
            // 加载数据
            this.fragment.getMoreOrder();
            // The alert with get_more_click_when_lose is shown right after the load call, not on
            // its result.
            this.fragment.alert(DetailListFragment.getHostResources(this.fragment).getString(R.string.get_more_click_when_lose));

        }
    }
}
