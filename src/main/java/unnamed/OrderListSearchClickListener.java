/*
 * Restarts the order search when tapped: the fragment's page number goes back to 1 before
 * search(true) runs.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.setting.detail.OrderListFragment;

/**
 * 从第一页重新搜索的点击监听器
 */
public class OrderListSearchClickListener implements View.OnClickListener {
    final OrderListFragment fragment;

    public OrderListSearchClickListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        // 页码设置为第一页
        OrderListFragment.setPageNumber(this.fragment, 1);
        this.fragment.search(true);
    }
}
