/*
 * Opens MoneyActivity from a dialog used by the discount fragment. The button index is ignored, so
 * every dialog button this is attached to leads to the same screen.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.solviro.reader.activity.lottery.discount.DiscountFragment;
import com.solviro.reader.activity.setting.MoneyActivity;

public class DiscountRechargeClickListener implements DialogInterface.OnClickListener {
    final DiscountFragment fragment;

    public DiscountRechargeClickListener(DiscountFragment discountFragment) {
        this.fragment = discountFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), MoneyActivity.class));
    }
}
