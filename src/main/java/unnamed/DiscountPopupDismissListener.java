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
        // When the popup closes, any dialog the fragment holds pending is shown next.
        if (DiscountFragment.getPendingDialog(this.fragment) != null) {
            DiscountFragment.getPendingDialog(this.fragment).show();
        }
    }
}
