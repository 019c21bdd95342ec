package unnamed;

import android.view.View;

import com.solviro.reader.activity.home.adapter.HookedRecyclerAdapter;

import org.json.JSONObject;

public class HookedBookClickListener implements View.OnClickListener {
    final HookedRecyclerAdapter adapter;
    final int position;

    public HookedBookClickListener(HookedRecyclerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The row position runs one ahead of the list index, so position 1 delivers entry 0. The
        // position is fixed when the listener is built.
        HookedRecyclerAdapter.getClickListener(adapter).OnHookedBookClick((JSONObject) HookedRecyclerAdapter.getJsonList(adapter).get(position - 1));
    }
}
