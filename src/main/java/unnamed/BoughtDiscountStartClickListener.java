/*
 * Opens DiscountActivity from the bought-discount fragment when its view is tapped. The fragment's
 * host activity serves as the intent's context, and the tapped view itself is not consulted.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.lottery.discount.BoughtDiscountFragment;
import com.solviro.reader.activity.lottery.discount.DiscountActivity;

public class BoughtDiscountStartClickListener implements View.OnClickListener {
    final BoughtDiscountFragment fragment;

    public BoughtDiscountStartClickListener(BoughtDiscountFragment boughtDiscountFragment) {
        this.fragment = boughtDiscountFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), DiscountActivity.class));
    }
}
