/*
 * Opens the deal-check fragment's calendar popup so the user can pick an end date. The popup is
 * anchored on the host activity's decor view and starts from the text already in the end-date
 * field.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.setting.detail.DealCheckFragment;

// 结束日期编辑框的点击监听器
public class DealCheckEndDateClickListener implements View.OnClickListener {
    final/* synthetic */ DealCheckFragment fragment;

        public DealCheckEndDateClickListener(DealCheckFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The select listener is set before the popup is shown, so a date picked in this session is
     * handled as an end date.
     */
    @Override
    public void onClick(View view) {
        // 显示日历弹出窗口，用户选择日期
        DealCheckFragment.getCalendarWindow(this.fragment).setOnCalendarSelectListener(new DealCheckEndDateSelectListener(this));
        // 显示窗口
        DealCheckFragment.getCalendarWindow(this.fragment).show(DealCheckFragment.getHostActivity(this.fragment).getWindow().getDecorView(), DealCheckFragment.getEndDateView(this.fragment).getText().toString());
    }
}
