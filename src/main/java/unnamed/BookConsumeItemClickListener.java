/*
 * Opens the detail screen for a tapped book row. It passes the current type and date range
 * together with that row's book id and name.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solviro.reader.activity.setting.detail.BookConsumeActivity;
import com.solviro.reader.activity.setting.detail.DetailCheckActivity;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

public class BookConsumeItemClickListener implements AdapterView.OnItemClickListener {
    
    final BookConsumeActivity activity;

    public BookConsumeItemClickListener(BookConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Each adapter item is a JSONObject. Any other item type makes this cast throw
        // ClassCastException.
        JSONObject jsonObject = (JSONObject) parent.getItemAtPosition(position);
        Intent intent = new Intent();
        // type, beginDate and endDate come from the activity's current query, so the detail screen
        // covers the same range as the list.
        intent.putExtra("type", BookConsumeActivity.getType(activity));
        intent.putExtra("beginDate", BookConsumeActivity.getBeginDate(activity));
        intent.putExtra("endDate", BookConsumeActivity.getEndDate(activity));
        intent.putExtra("bookId", JsonUtil.getInt(jsonObject, "bookId"));
        intent.putExtra("bookName", JsonUtil.getString(jsonObject, "bookName"));
        intent.setClass(activity, DetailCheckActivity.class);
        activity.startActivity(intent);
    }
}
