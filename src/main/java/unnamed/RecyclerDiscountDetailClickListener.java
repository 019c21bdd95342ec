/*
 * Forwards a tap to onDetailClick of the adapter's detail listener. The listener is looked up at
 * tap time, so a later registration still applies; with none registered, nothing happens.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.lottery.discount.RecyclerViewAdapterDiscount;

public class RecyclerDiscountDetailClickListener implements View.OnClickListener {
    final RecyclerViewAdapterDiscount adapter;

    public RecyclerDiscountDetailClickListener(RecyclerViewAdapterDiscount recyclerViewAdapterDiscount) {
        this.adapter = recyclerViewAdapterDiscount;
    }

    @Override
    public void onClick(View v) {
        if (RecyclerViewAdapterDiscount.getDetailClickListener(this.adapter) != null) {
            RecyclerViewAdapterDiscount.getDetailClickListener(this.adapter).onDetailClick();
        }
    }
}
