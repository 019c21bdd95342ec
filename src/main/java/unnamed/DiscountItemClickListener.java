/*
 * Marks the tapped item as the selected entry of the fragment's coupon adapter.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.solviro.reader.activity.lottery.discount.DiscountFragment;

public class DiscountItemClickListener implements AdapterView.OnItemClickListener {
    final DiscountFragment fragment;

    public DiscountItemClickListener(DiscountFragment discountFragment) {
        this.fragment = discountFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int id, long i) {
        // In AdapterView's callback, the third argument (named id here) is the clicked position,
        // so that position is what gets stored.
        DiscountFragment.getCouponAdapter(this.fragment).setSelectedPosition(id);
    }
}
