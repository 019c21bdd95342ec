/*
 * Opens the fragment's calendar window to choose the start date. It is preset to the current start
 * text and anchored on the host activity's decor view, because a fragment has no window of its
 * own.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.setting.detail.DealCheckFragment;

public class DealCheckStartDateClickListener implements View.OnClickListener {
    final DealCheckFragment fragment;

    public DealCheckStartDateClickListener(DealCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The select listener is replaced on every click, so each pick is checked against the
        // start date rules.
        DealCheckFragment.getCalendarWindow(fragment).setOnCalendarSelectListener(new DealCheckStartDateSelectListener(this));
        DealCheckFragment.getCalendarWindow(fragment).show(DealCheckFragment.getHostActivity(fragment).getWindow().getDecorView(), DealCheckFragment.getStartDateView(fragment).getText().toString());
    }
}
