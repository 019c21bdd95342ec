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

    final int price;

    /**
     * Same as the string-price variant, except the price is already an int and is passed through
     * unchanged.
     */
    public RecyclerDiscountBuyIntClickListener(RecyclerViewAdapterDiscount recyclerViewAdapterDiscount, String str, String str2, boolean z, JSONObject jSONObject, JSONObject jSONObject2, int i) {
        this.adapter = recyclerViewAdapterDiscount;
        this.name = str;
        this.label = str2;
        this.autoPay = z;
        this.bookJson = jSONObject;
        this.couponJson = jSONObject2;
        this.price = i;
    }

    @Override
    public void onClick(View v) {
        if (RecyclerViewAdapterDiscount.getBuyClickListener(this.adapter) != null) {
            // The book and coupon ids come from their "id" fields at click time. Without a buy
            // listener the click is ignored.
            RecyclerViewAdapterDiscount.getBuyClickListener(this.adapter).onClickBuy(this.name, this.label, this.autoPay, JsonUtil.getInt(this.bookJson, "id"), JsonUtil.getInt(this.couponJson, "id"), this.price);
        }
    }
}
