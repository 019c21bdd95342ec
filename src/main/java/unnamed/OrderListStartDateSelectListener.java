/*
 * Checks a date picked from the calendar popup as the order list's new start date. It must pass
 * checkDate and must not be later than the end-date field. An accepted date is written to the
 * start field and the orders are searched again with search(true); a rejected date only produces a
 * toast.
 */
package unnamed;

import android.widget.Toast;

import com.solviro.reader.activity.setting.detail.OrderListFragment;
import com.solviro.reader.view.CalendarPopupWindow;

// 日历选择对话框的日期选择监听器
class OrderListStartDateSelectListener implements CalendarPopupWindow.OnCalendarSelectListener {
    final/* synthetic */ OrderListStartDateClickListener clickListener;

        OrderListStartDateSelectListener(OrderListStartDateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCalendarSelect(String date) {
        // 日期正确
        if (clickListener.fragment.checkDate(date)) {
            // 开始日期
            long beginTime = clickListener.fragment.getTimeInMillisFromString(date);
            // 结束日期
            String endString = OrderListFragment.getEndDateView(clickListener.fragment).getText().toString().trim();
            // Both strings go through getTimeInMillisFromString, so the comparison follows that
            // method's parsing of the picked date and the trimmed end field.
            long endTime = clickListener.fragment.getTimeInMillisFromString(endString);
            // 检查日期是否正确
            if (beginTime > endTime) {
                // For example, a start of 3000 against an end of 2000 is refused, while equal
                // times pass. The toast is shown only while the fragment is attached, since
                // getActivity is null otherwise.
                if (clickListener.fragment.isAdded()) {
                    Toast.makeText(clickListener.fragment.getActivity(), "起始日期不能大于结束日期", Toast.LENGTH_SHORT).show();
                }
            } else {
                OrderListFragment.getStartDateView(clickListener.fragment).setText(date);
                // 重新查询
                clickListener.fragment.search(true);
            }
        } else if (clickListener.fragment.isAdded()) {
            // This branch runs when checkDate rejects the pick; the message says the start date
            // cannot be later than today.
            Toast.makeText(clickListener.fragment.getActivity(), "起始日期不能大于今天", Toast.LENGTH_SHORT).show();
        }
    }
}
