/*
 * Opens the activity's calendar popup to choose the start date. The popup is anchored on the
 * window's decor view and preset to the current start date text.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.setting.detail.BookConsumeActivity;

public class BookConsumeStartDateClickListener implements View.OnClickListener {
    
    final BookConsumeActivity activity;

    public BookConsumeStartDateClickListener(BookConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The listener is installed before show on each click. The end date button reuses the same
        // popup with its own listener, so the pick must be routed to the start date checks.
        BookConsumeActivity.getCalendarPopup(activity).setOnCalendarSelectListener(new BookConsumeStartDateSelectListener(this));
        BookConsumeActivity.getCalendarPopup(activity).show(activity.getWindow().getDecorView(), BookConsumeActivity.getStartDateText(activity).getText().toString());
    }
}
