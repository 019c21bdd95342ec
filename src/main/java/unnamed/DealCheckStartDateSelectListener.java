/*
 * Validates a start date picked in the deal check fragment. An accepted date is written to the
 * start field and the search reruns with true; a rejected date only triggers a toast.
 */
package unnamed;

import android.widget.Toast;

import com.solviro.reader.activity.setting.detail.DealCheckFragment;
import com.solviro.reader.view.CalendarPopupWindow;

class DealCheckStartDateSelectListener implements CalendarPopupWindow.OnCalendarSelectListener {

    final DealCheckStartDateClickListener owner;

    DealCheckStartDateSelectListener(DealCheckStartDateClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCalendarSelect(String content) {
        if (owner.fragment.checkDate(content)) {
            // Only a start strictly later than the trimmed end date text is refused. An equal date
            // is accepted.
            if (owner.fragment.getTimeInMillisFromString(content) > owner.fragment.getTimeInMillisFromString(DealCheckFragment.getEndDateView(owner.fragment).getText().toString().trim())) {
                // Toasts are guarded by isAdded because getActivity returns null while the
                // fragment is detached, and a late pick would otherwise pass null as the context.
                if (owner.fragment.isAdded()) {
                    Toast.makeText(owner.fragment.getActivity(), "起始日期不能大于结束日期", Toast.LENGTH_SHORT).show();
                }
            } else {
                DealCheckFragment.getStartDateView(owner.fragment).setText(content);
                owner.fragment.search(true);
            }
        } else if (owner.fragment.isAdded()) {
            Toast.makeText(owner.fragment.getActivity(), "起始日期不能大于今天", Toast.LENGTH_SHORT).show();
        }
    }
}
