/*
 * Forwards a tap to onCouponClick of the adapter's coupon listener, which is fetched at tap time.
 * When no coupon listener is registered, the tap is ignored.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.lottery.discount.RecyclerViewAdapterDiscount;

public class RecyclerDiscountCouponClickListener implements View.OnClickListener {
    final RecyclerViewAdapterDiscount adapter;

    public RecyclerDiscountCouponClickListener(RecyclerViewAdapterDiscount recyclerViewAdapterDiscount) {
        this.adapter = recyclerViewAdapterDiscount;
    }

    @Override
    public void onClick(View v) {
        if (RecyclerViewAdapterDiscount.getCouponClickListener(this.adapter) != null) {
            RecyclerViewAdapterDiscount.getCouponClickListener(this.adapter).onCouponClick();
        }
    }
}
