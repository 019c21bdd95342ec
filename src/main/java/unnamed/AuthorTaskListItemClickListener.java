/*
 * Opens BookDetailActivity for the book behind a tapped row of the author task list, reading that
 * row's JSONObject from the activity's adapter.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.lottery.authorTask.AuthorTaskActivity;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

public class AuthorTaskListItemClickListener implements AdapterView.OnItemClickListener {
    final AuthorTaskActivity activity;

    public AuthorTaskListItemClickListener(AuthorTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int arg2, long arg3) {
        // The adapter item at the tapped position is a JSONObject whose nested "book" object
        // carries the id.
        JSONObject taskObj = JsonUtil.getJSONObject((JSONObject) this.activity.adapter.getItem(arg2), "book");
        Intent intent = new Intent(this.activity, BookDetailActivity.class);
        // The extra under "bookId" is the int read from the book's "id" field.
        intent.putExtra("bookId", JsonUtil.getInt(taskObj, "id"));
        this.activity.startActivity(intent);
    }
}
