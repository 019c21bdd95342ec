/*
 * Opens the order-list fragment's calendar popup for the end date. The popup is anchored on the
 * attached activity's decor view and preset to the end-date field's text; picks go to
 * OrderListEndDateSelectListener.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.setting.detail.OrderListFragment;

/**
 * 结束日期编辑框的点击监听器
 */
public class OrderListEndDateClickListener implements View.OnClickListener {
    final/* synthetic */ OrderListFragment fragment;

        public OrderListEndDateClickListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A new select listener is set on each click, before the popup is shown.
     */
    @Override
    public void onClick(View view) {
        // 设置监听
        OrderListFragment.obtainCalendarPopup(this.fragment).setOnCalendarSelectListener(new OrderListEndDateSelectListener(this));
        // 显示日历弹出窗口，用户选择日期
        OrderListFragment.obtainCalendarPopup(this.fragment).show(OrderListFragment.getAttachedActivity(this.fragment).getWindow().getDecorView(), OrderListFragment.getEndDateView(this.fragment).getText().toString());
    }
}
