/*
 * Opens a book from the bought-discount grid. The clicked grid row is turned into a book id and
 * handed to the book click listener held by the recycler adapter.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.solviro.reader.activity.lottery.discount.GridViewAdapterDiscountBought;
import com.solviro.reader.activity.lottery.discount.RecyclerViewAdapterDiscountBought;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

/**
 * Opens the clicked book of the bought-discount grid.
 */
public class BoughtGridItemClickListener implements AdapterView.OnItemClickListener {

    final RecyclerViewAdapterDiscountBought recyclerAdapter;
    final GridViewAdapterDiscountBought gridAdapter;

    public BoughtGridItemClickListener(RecyclerViewAdapterDiscountBought recyclerAdapter, GridViewAdapterDiscountBought gridAdapter) {
                this.recyclerAdapter = recyclerAdapter;
                this.gridAdapter = gridAdapter;
            }

    @Override
    public void onItemClick(AdapterView<?> parent, View gridItemView, final int bookPosistion, long id) {
        // Items in this grid adapter are JSONObjects. Only their "id" int is passed on.
        JSONObject book = (JSONObject) gridAdapter.getItem(bookPosistion);
        // If the recycler adapter has no book click listener, the click does nothing. The listener
        // is fetched again for the call.
        if (RecyclerViewAdapterDiscountBought.getBookClickListener(recyclerAdapter) != null) {
            RecyclerViewAdapterDiscountBought.getBookClickListener(recyclerAdapter).onBookClick(JsonUtil.getInt(book, "id"));
        }
    }
}
