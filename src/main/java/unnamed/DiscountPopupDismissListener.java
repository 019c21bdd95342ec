/*
 * Shows the fragment's buy dialog whenever the popup this listens to is dismissed. If the fragment
 * holds no dialog at that moment, the dismissal does nothing.
 */
package unnamed;

import android.widget.PopupWindow;

import com.solviro.reader.activity.lottery.discount.DiscountFragment;

public class DiscountPopupDismissListener implements PopupWindow.OnDismissListener {
    final DiscountFragment fragment;

    public DiscountPopupDismissListener(DiscountFragment discountFragment) {
        this.fragment = discountFragment;
    }

    @Override
    public void onDismiss() {
        if (DiscountFragment.getBuyDialog(this.fragment) != null) {
            DiscountFragment.getBuyDialog(this.fragment).show();
        }
    }
}
