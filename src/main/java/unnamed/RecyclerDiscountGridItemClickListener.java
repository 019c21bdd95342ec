/*
 * Turns a tap in a grid of discount books into a book click on the enclosing recycler adapter. The
 * grid adapter supplies the item at the tapped position, and that item's id goes to the recycler
 * adapter's book-click listener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.solviro.reader.activity.lottery.discount.GridViewAdapterDiscount;
import com.solviro.reader.activity.lottery.discount.RecyclerViewAdapterDiscount;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

public class RecyclerDiscountGridItemClickListener implements AdapterView.OnItemClickListener {
    final GridViewAdapterDiscount gridAdapter;
    final RecyclerViewAdapterDiscount thisAdapter;

    public RecyclerDiscountGridItemClickListener(RecyclerViewAdapterDiscount recyclerViewAdapterDiscount, GridViewAdapterDiscount gridViewAdapterDiscount) {
        this.thisAdapter = recyclerViewAdapterDiscount;
        this.gridAdapter = gridViewAdapterDiscount;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int id, long i) {
        // The item is fetched and cast to JSONObject before the listener check, so this runs even
        // when no listener is set. The third argument, named id, is the tapped position.
        JSONObject discountBook = (JSONObject) this.gridAdapter.getItem(id);
        if (RecyclerViewAdapterDiscount.getBookClickListener(this.thisAdapter) != null) {
            RecyclerViewAdapterDiscount.getBookClickListener(this.thisAdapter).onBookClick(JsonUtil.getInt(discountBook, "id"));
        }
    }
}
