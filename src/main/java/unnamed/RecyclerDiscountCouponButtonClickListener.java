/*
 * Calls onCouponClick on the adapter's coupon listener when tapped, skipping the call while none
 * is set. Its body matches RecyclerDiscountCouponClickListener.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.lottery.discount.RecyclerViewAdapterDiscount;

public class RecyclerDiscountCouponButtonClickListener implements View.OnClickListener {
    final RecyclerViewAdapterDiscount adapter;

    public RecyclerDiscountCouponButtonClickListener(RecyclerViewAdapterDiscount recyclerViewAdapterDiscount) {
        this.adapter = recyclerViewAdapterDiscount;
    }

    @Override
    public void onClick(View v) {
        if (RecyclerViewAdapterDiscount.getCouponClickListener(this.adapter) != null) {
            RecyclerViewAdapterDiscount.getCouponClickListener(this.adapter).onCouponClick();
        }
    }
}
