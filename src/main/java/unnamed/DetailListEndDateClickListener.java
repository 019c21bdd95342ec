/*
 * Opens the detail-list fragment's calendar popup for the end date. The popup is anchored on the
 * host activity's decor view and preset to the end-date field's text; the pick is handled by
 * DetailListEndDateSelectListener.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.setting.detail.DetailListFragment;

/**
 * 结束日期编辑框的点击监听器
 */
public class DetailListEndDateClickListener implements View.OnClickListener {
    final/* synthetic */ DetailListFragment fragment;

        public DetailListEndDateClickListener(DetailListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A new select listener is built on each click and set before the popup is shown.
     */
    @Override
    public void onClick(View view) {
        // 设置监听
        DetailListFragment.getCalendarWindow(this.fragment).setOnCalendarSelectListener(new DetailListEndDateSelectListener(this));
        // 显示日历弹出窗口，用户选择日期
        DetailListFragment.getCalendarWindow(this.fragment).show(DetailListFragment.getHostActivity(this.fragment).getWindow().getDecorView(), DetailListFragment.getEndDateView(this.fragment).getText().toString());
    }
}
