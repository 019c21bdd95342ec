/*
 * Handles the reply to a hooked book list request on the handler's thread. The reply arrives as a
 * JSON string in msg.obj. Only message 31 is acted on. On success the items are appended to the
 * activity's book list, which is then shown through a freshly built adapter. An empty item list
 * clears the books and shows the empty view. A false result shows the empty view and a toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.solviro.reader.activity.home.adapter.HookedRecyclerAdapter;
import com.solviro.reader.activity.setting.Hooked.HookedReadActivity;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class HookedReadHandler extends Handler {

    final HookedReadActivity activity;

    public HookedReadHandler(HookedReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a String. The result of the message read on the next line is discarded.
        JSONObject result = JsonUtil.getJSONObject((String) msg.obj);
        JsonUtil.getString(result, "message");
        JSONObject data = null;
        JSONArray array = null;
        switch (msg.what) {
            case 31:
                boolean res = JsonUtil.getBoolean(result, "result");
                if (res) {
                    HookedReadActivity.getEmptyView(activity).setVisibility(View.INVISIBLE);
                    data = JsonUtil.getJSONObject(result, "data");
                    array = JsonUtil.getJSONArray(data, "items");
                    LogUtil.logi("datadata", data.toString());
                    // Example: three items are appended to the existing list, and the adapter is
                    // rebuilt around that same list. Nothing is cleared here;
                    // HookedReadItemClickListener clears the books before loading a new genre.
                    if (array != null && array.length() != 0) {
                        for (int i = 0; i < array.length(); i++) {
                            HookedReadActivity.getBooks(activity).add(JsonUtil.getJSONObject(array, i));
                        }
                        LogUtil.logi("listlistlist", HookedReadActivity.getBooks(activity).toString());
                        HookedReadActivity.setAdapter(activity, new HookedRecyclerAdapter(activity, HookedReadActivity.getBooks(activity)));
                        HookedReadActivity.getRecyclerView(activity).setAdapter(HookedReadActivity.getAdapter(activity));
                        // The activity itself is the click listener for books in the new adapter.
                        HookedReadActivity.getAdapter(activity).setOnHookedBookClickListener(activity);
                    } else {
                        HookedReadActivity.getBooks(activity).clear();
                        HookedReadActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
                    }
                    // Skips the notify when no adapter was ever built, as happens when the very
                    // first reply is empty.
                    if (HookedReadActivity.getAdapter(activity) != null) {
                        HookedReadActivity.getAdapter(activity).notifyDataSetChanged();
                    }
                    break;
                } else {
                    // A failed result leaves the book list as it was and only shows the empty view
                    // and the error toast.
                    HookedReadActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
                    Toast.makeText(activity, "数据发生错误了~", Toast.LENGTH_SHORT).show();
                    break;
                }
            default:
                break;
        }
    }

}
