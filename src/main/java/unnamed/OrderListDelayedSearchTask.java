/*
 * A Runnable that lets the order-list search be scheduled; running it calls search(false) on the
 * fragment.
 */
package unnamed;

import com.solviro.reader.activity.setting.detail.OrderListFragment;

/**
 * 执行搜索的任务
 */
public class OrderListDelayedSearchTask implements Runnable {
    final OrderListFragment fragment;

    public OrderListDelayedSearchTask(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Passes false, while the order-list date pickers pass true.
        this.fragment.search(false);
    }
}
