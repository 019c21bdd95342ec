/*
 * On a tap, sends a purchase request to the adapter's buy listener. The name, label, auto-pay flag
 * and price are fixed at construction, while the book and coupon ids are read from their JSON
 * objects at tap time. Nothing happens while no buy listener is set.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.lottery.discount.RecyclerViewAdapterDiscount;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

public class RecyclerDiscountBuyIntClickListener implements View.OnClickListener {
    final RecyclerViewAdapterDiscount adapter;
    final boolean autoPay;
    final JSONObject bookJson;
    final JSONObject couponJson;
    final String label;
    final String name;

    /**
     * Here the price is already an int, unlike the string-priced variant, which converts its price
     * on each tap.
     */
    final int price;

    public RecyclerDiscountBuyIntClickListener(RecyclerViewAdapterDiscount recyclerViewAdapterDiscount, String name, String label, boolean autoPay, JSONObject bookJson, JSONObject couponJson, int price) {
        this.adapter = recyclerViewAdapterDiscount;
        this.name = name;
        this.label = label;
        this.autoPay = autoPay;
        this.bookJson = bookJson;
        this.couponJson = couponJson;
        this.price = price;
    }

    @Override
    public void onClick(View v) {
        if (RecyclerViewAdapterDiscount.getBuyClickListener(this.adapter) != null) {
            RecyclerViewAdapterDiscount.getBuyClickListener(this.adapter).onClickBuy(this.name, this.label, this.autoPay, JsonUtil.getInt(this.bookJson, "id"), JsonUtil.getInt(this.couponJson, "id"), this.price);
        }
    }
}
