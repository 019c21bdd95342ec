package unnamed;

import android.view.View;

import com.solviro.reader.activity.bookdetail.BookRecomRecyclerAdapter;

import org.json.JSONObject;

public class RecomItemClickListener implements View.OnClickListener {

	final BookRecomRecyclerAdapter adapter;
	final int position;
	public RecomItemClickListener(BookRecomRecyclerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		BookRecomRecyclerAdapter.getClickListener(adapter).RecomItemClick((JSONObject) BookRecomRecyclerAdapter.getDisplayList2(adapter).get(position));
	}

}
