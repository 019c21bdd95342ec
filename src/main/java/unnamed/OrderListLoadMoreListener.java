/*
 * Handles clicks on the order list's load-more control. When the fragment's load-more status is 0,
 * it calls getMoreOrder and then shows an alert; other statuses ignore the click.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.setting.detail.OrderListFragment;

/**
 * 加载更多的点击监听器
 */
public class OrderListLoadMoreListener implements View.OnClickListener {
    final OrderListFragment fragment;

    public OrderListLoadMoreListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // 准备就绪
        if (OrderListFragment.getGetMoreStatus(this.fragment) == 0) {
            // 加载数据
            this.fragment.getMoreOrder();
            // The alert with get_more_click_when_lose is raised right after the load call, not on
            // its result.
            this.fragment.alert(OrderListFragment.getFragmentResources(this.fragment).getString(R.string.get_more_click_when_lose));
        }
    }
}
