/*
 * Forwards a click on a recommendation row to the adapter's click listener.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.bookdetail.BookRecomRecyclerAdapter;

import org.json.JSONObject;

public class RecomItemOnClickListener implements View.OnClickListener {

	final BookRecomRecyclerAdapter adapter;
	final int position;
	public RecomItemOnClickListener(BookRecomRecyclerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// position is fixed when the listener is made. The item is looked up in the adapter's
		// display list at click time and passed on as a JSONObject.
		BookRecomRecyclerAdapter.clickListenerOf(adapter).RecomItemClick((JSONObject) BookRecomRecyclerAdapter.displayListOf(adapter).get(position));
	}

}
