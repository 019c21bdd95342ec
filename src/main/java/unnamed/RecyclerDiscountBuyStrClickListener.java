/*
 * Behaves like the int-priced buy listener, except that it keeps the price as text. It converts
 * that text with StringUtil.str2Int on each tap before calling onClickBuy. With no buy listener
 * set, the tap does nothing.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.lottery.discount.RecyclerViewAdapterDiscount;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;

import org.json.JSONObject;

public class RecyclerDiscountBuyStrClickListener implements View.OnClickListener {
    final RecyclerViewAdapterDiscount adapter;
    final boolean autoPay;
    final JSONObject bookJson;
    final JSONObject couponJson;
    final String label;
    final String name;
    /**
     * Conversion of this text happens only inside onClick, once per tap, never at construction.
     */
    final String priceText;

    public RecyclerDiscountBuyStrClickListener(RecyclerViewAdapterDiscount recyclerViewAdapterDiscount, String name, String label, boolean autoPay, JSONObject bookJson, JSONObject couponJson, String priceText) {
        this.adapter = recyclerViewAdapterDiscount;
        this.name = name;
        this.label = label;
        this.autoPay = autoPay;
        this.bookJson = bookJson;
        this.couponJson = couponJson;
        this.priceText = priceText;
    }

    @Override
    public void onClick(View v) {
        if (RecyclerViewAdapterDiscount.getBuyClickListener(this.adapter) != null) {
            // The book and coupon ids are read from their JSON objects at tap time, so changes to
            // those objects after construction are seen.
            RecyclerViewAdapterDiscount.getBuyClickListener(this.adapter).onClickBuy(this.name, this.label, this.autoPay, JsonUtil.getInt(this.bookJson, "id"), JsonUtil.getInt(this.couponJson, "id"), StringUtil.str2Int(this.priceText));
        }
    }
}
