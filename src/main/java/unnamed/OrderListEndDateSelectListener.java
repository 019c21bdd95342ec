/*
 * Checks a date picked from the calendar popup as the order list's new end date. It must pass the
 * fragment's checkDate test and must not be earlier than the start-date field. Only then is the
 * end-date field updated and the orders searched again with search(true).
 */
package unnamed;

import android.widget.Toast;

import com.solviro.reader.activity.setting.detail.OrderListFragment;
import com.solviro.reader.view.CalendarPopupWindow;

// 日历选择对话框的日期选择监听器
class OrderListEndDateSelectListener implements CalendarPopupWindow.OnCalendarSelectListener {
    final/* synthetic */ OrderListEndDateClickListener clickListener;

        OrderListEndDateSelectListener(OrderListEndDateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCalendarSelect(String date) {
        // When checkDate rejects the pick, the only effect is a toast saying the end date cannot
        // be later than today.
        if (clickListener.fragment.checkDate(date)) {
            // 所选的结束日期
            long beginTime = clickListener.fragment.getTimeInMillisFromString(date);
            String beginDateString = OrderListFragment.getStartDateView(clickListener.fragment).getText().toString().trim();
            // beginTime holds the picked date and endTime the start field. For example, a pick of
            // 1000 against a start of 2000 is refused, while equal times pass.
            long endTime = clickListener.fragment.getTimeInMillisFromString(beginDateString);
            // 检查日期是否正确
            if (beginTime < endTime) {
                // Toasts are shown only while the fragment is attached, because getActivity is
                // null otherwise.
                if (clickListener.fragment.isAdded()) {
                    Toast.makeText(clickListener.fragment.getActivity(), "结束日期不能小于起始日期", Toast.LENGTH_SHORT).show();
                }
            } else {
                // The field is updated before search, so the query reads the accepted end date.
                OrderListFragment.getEndDateView(clickListener.fragment).setText(date);
                // 重新查询
                clickListener.fragment.search(true);
            }
        } else if (clickListener.fragment.isAdded()) {
            Toast.makeText(clickListener.fragment.getActivity(), "结束日期不能大于今天", Toast.LENGTH_SHORT).show();
        }
    }
}
