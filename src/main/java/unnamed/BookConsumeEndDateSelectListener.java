/*
 * Validates a date picked as the end of the consumption range. An accepted date is written to the
 * end date field and the search is rerun with true.
 */
package unnamed;

import android.widget.Toast;

import com.solviro.reader.activity.setting.detail.BookConsumeActivity;
import com.solviro.reader.view.CalendarPopupWindow;

class BookConsumeEndDateSelectListener implements CalendarPopupWindow.OnCalendarSelectListener {

    final BookConsumeEndDateClickListener owner;

    BookConsumeEndDateSelectListener(BookConsumeEndDateClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCalendarSelect(String content) {
        // When checkDate rejects the pick, only the toast saying the end date cannot be after
        // today is shown and the field is left unchanged.
        if (owner.activity.checkDate(content)) {
            // Compares millisecond values with the trimmed start date text. Only a strictly
            // earlier end is refused, so an end equal to the start passes.
            if (owner.activity.getTimeInMillisFromString(content) < owner.activity.getTimeInMillisFromString(BookConsumeActivity.getStartDateText(owner.activity).getText().toString().trim())) {
                Toast.makeText(owner.activity.getApplicationContext(), "结束日期不能小于起始日期", Toast.LENGTH_SHORT).show();
            } else {
                BookConsumeActivity.getEndDateText(owner.activity).setText(content);
                owner.activity.search(true);
            }
        } else {
            Toast.makeText(owner.activity.getApplicationContext(), "结束日期不能大于今天", Toast.LENGTH_SHORT).show();
        }
    }
};
