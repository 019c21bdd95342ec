/*
 * Opens the detail-list fragment's calendar popup for the start date. The popup is anchored on the
 * host activity's decor view and preset to the start-date field's text; picks go to
 * DetailListStartDateSelectListener.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.setting.detail.DetailListFragment;

// 起始日期编辑框的点击监听器
public class DetailListStartDateClickListener implements View.OnClickListener {
    final/* synthetic */ DetailListFragment fragment;

        public DetailListStartDateClickListener(DetailListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The select listener is replaced with a new instance on each click, before show.
     */
    @Override
    public void onClick(View view) {
        // 设置监听
        DetailListFragment.getCalendarWindow(this.fragment).setOnCalendarSelectListener(new DetailListStartDateSelectListener(this));
        // 显示日历弹出窗口
        DetailListFragment.getCalendarWindow(this.fragment).show(DetailListFragment.getHostActivity(this.fragment).getWindow().getDecorView(), DetailListFragment.getStartDateView(this.fragment).getText().toString());
    }
}
