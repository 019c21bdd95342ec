/*
 * Reports the id from the bound book JSON to the adapter's book-click listener when the view is
 * tapped. Both the listener and the id are read at tap time. With no listener registered, the tap
 * has no effect.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.lottery.discount.RecyclerViewAdapterDiscount;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

public class RecyclerDiscountBookClickListener implements View.OnClickListener {
    final RecyclerViewAdapterDiscount adapter;
    final JSONObject bookJson;

    public RecyclerDiscountBookClickListener(RecyclerViewAdapterDiscount recyclerViewAdapterDiscount, JSONObject bookJson) {
        this.adapter = recyclerViewAdapterDiscount;
        this.bookJson = bookJson;
    }

    @Override
    public void onClick(View v) {
        if (RecyclerViewAdapterDiscount.getBookClickListener(this.adapter) != null) {
            RecyclerViewAdapterDiscount.getBookClickListener(this.adapter).onBookClick(JsonUtil.getInt(this.bookJson, "id"));
        }
    }
}
