/*
 * Opens the activity's calendar popup to choose the end date. The popup is anchored on the
 * window's decor view and preset to the current end date text.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.setting.detail.BookConsumeActivity;

public class BookConsumeEndDateClickListener implements View.OnClickListener {

    final BookConsumeActivity activity;

    public BookConsumeEndDateClickListener(BookConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The listener is installed before show on each click. The start date button reuses the
        // same popup with its own listener, so the pick must be routed to the end date checks.
        BookConsumeActivity.getCalendarPopup(activity).setOnCalendarSelectListener(new BookConsumeEndDateSelectListener(this));
        BookConsumeActivity.getCalendarPopup(activity).show(activity.getWindow().getDecorView(), BookConsumeActivity.getEndDateText(activity).getText().toString());
    }
}
