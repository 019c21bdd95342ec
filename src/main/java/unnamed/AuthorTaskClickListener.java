/*
 * Routes a tap on an author-task row to the adapter's task listener. The button's current label
 * decides whether a task or a book is reported. The listener is looked up at click time, so one
 * registered after this object is built is still used.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.lottery.authorTask.AuthorTaskAdapter;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

public class AuthorTaskClickListener implements View.OnClickListener {
    final AuthorTaskAdapter adapter;
    final AuthorTaskAdapter.AuthorTaskViewHolder holder;
    final JSONObject bookJson;
    final JSONObject taskJson;

    public AuthorTaskClickListener(AuthorTaskAdapter authorTaskAdapter, AuthorTaskAdapter.AuthorTaskViewHolder authorTaskViewHolder, JSONObject taskJson, JSONObject bookJson) {
        this.adapter = authorTaskAdapter;
        this.holder = authorTaskViewHolder;
        this.taskJson = taskJson;
        this.bookJson = bookJson;
    }

    @Override
    public void onClick(View v) {
        // With no listener registered, the tap is dropped.
        if (AuthorTaskAdapter.getOnTaskClickListener(this.adapter) == null) {
            return;
        }
        // Only a label equal to this exact text sends the task id. Any other label sends the
        // book's id instead.
        if (this.holder.button.getText().equals("前往完成")) {
            AuthorTaskAdapter.getOnTaskClickListener(this.adapter).onTaskClick(JsonUtil.getInt(this.taskJson, "id"));
        } else {
            AuthorTaskAdapter.getOnTaskClickListener(this.adapter).onTaskBookClick(JsonUtil.getInt(this.bookJson, "id"));
        }
    }
}
