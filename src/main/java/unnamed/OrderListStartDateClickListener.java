/*
 * Opens the order-list fragment's calendar popup for the start date. The popup is anchored on the
 * attached activity's decor view and preset to the start-date field's text; picks go to
 * OrderListStartDateSelectListener.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.setting.detail.OrderListFragment;

// 起始日期编辑框的点击监听器
public class OrderListStartDateClickListener implements View.OnClickListener {
    final/* synthetic */ OrderListFragment fragment;

        public OrderListStartDateClickListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The select listener is set on each click, before show.
     */
    @Override
    public void onClick(View view) {
        // 设置监听
        OrderListFragment.obtainCalendarPopup(this.fragment).setOnCalendarSelectListener(new OrderListStartDateSelectListener(this));
        // 显示日历弹出窗口
        OrderListFragment.obtainCalendarPopup(this.fragment).show(OrderListFragment.getAttachedActivity(this.fragment).getWindow().getDecorView(), OrderListFragment.getStartDateView(this.fragment).getText().toString());
    }
}
