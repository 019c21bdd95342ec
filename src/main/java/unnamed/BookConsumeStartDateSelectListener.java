/*
 * Validates a date picked as the start of the consumption range. An accepted date is written to
 * the start date field and the search is rerun with true.
 */
package unnamed;

import android.widget.Toast;

import com.solviro.reader.activity.setting.detail.BookConsumeActivity;
import com.solviro.reader.view.CalendarPopupWindow;

class BookConsumeStartDateSelectListener implements CalendarPopupWindow.OnCalendarSelectListener {
    
    final BookConsumeStartDateClickListener owner;
    
    BookConsumeStartDateSelectListener(BookConsumeStartDateClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void onCalendarSelect(String content) {
        // When checkDate rejects the pick, only the toast saying the start date cannot be after
        // today is shown and the field is left unchanged.
        if (owner.activity.checkDate(content)) {
            // Compares millisecond values with the trimmed end date text. Only a strictly later
            // start is refused, so a start equal to the end passes.
            if (owner.activity.getTimeInMillisFromString(content) > owner.activity.getTimeInMillisFromString(BookConsumeActivity.getEndDateText(owner.activity).getText().toString().trim())) {
                Toast.makeText(owner.activity.getApplicationContext(), "起始日期不能大于结束日期", Toast.LENGTH_SHORT).show();
            } else {
                BookConsumeActivity.getStartDateText(owner.activity).setText(content);
                owner.activity.search(true);
            }
        } else {
            Toast.makeText(owner.activity.getApplicationContext(), "起始日期不能大于今天", Toast.LENGTH_SHORT).show();
        }
    }
};
