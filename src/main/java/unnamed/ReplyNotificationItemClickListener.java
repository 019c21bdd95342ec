/*
 * Opens the target of a tapped reply notification. Each row's JSON carries a nested "host" object,
 * from which the host type and id are read. When the host reports type 0, the type falls back to
 * the row's own value. Type 4 opens the chapter review screen, types 6 and 2 open the review
 * detail screen, and any other type leaves the tap without effect.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solviro.reader.activity.review.ChapterReviewActivity;
import com.solviro.reader.activity.review.ReviewDetailActivity;
import com.solviro.reader.activity.setting.message.ReplyNotificationActivity;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

/**
 * 列表项目的点击监听器
 */
public class ReplyNotificationItemClickListener implements AdapterView.OnItemClickListener {
    final ReplyNotificationActivity activity;

    public ReplyNotificationItemClickListener(ReplyNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int hostType;//类型
        int hostId;//主机ID
        // 网络数据
        JSONObject object = (JSONObject) parent.getAdapter().getItem(position);
        JSONObject hostObject;
        hostObject = JsonUtil.getJSONObject(object, "host");
        hostType = JsonUtil.getInt(hostObject, "hostType");
        // With a host type of 0, the type comes from the row and the id from the host's "id";
        // otherwise the id comes from the host's "hostId". For example, host {hostType:0, id:9} in
        // a row with hostType 6 gives type 6 and id 9.
        if (hostType == 0) {
            hostType = JsonUtil.getInt(object, "hostType");
            hostId = JsonUtil.getInt(hostObject, "id");
        } else {
            hostId = JsonUtil.getInt(hostObject, "hostId");
        }
        // Only types 4, 6 and 2 open a screen below; 22 and every other value do nothing.
        if (hostType != 22) {
            if (hostType == 4) {
                // For type 4, hostId is passed as the chapter id, and the book and author ids are
                // read from the host.
                int bookId = JsonUtil.getInt(hostObject, "bookId");
                Intent intent = new Intent(this.activity, ChapterReviewActivity.class);
                intent.putExtra("bookId", bookId);
                intent.putExtra("chapterId", hostId);
                intent.putExtra("authorId", JsonUtil.getInt(hostObject, "authorId"));
                this.activity.startActivity(intent);
            } else if (hostType == 6) {
                // 打开详细信息界面
                int reviewId = 0;
                // For type 6, a host that has its own nested "host" supplies its "hostId" as the
                // review id; otherwise the host's "id" is used.
                if (JsonUtil.getJSONObject(hostObject, "host") == null) {
                    reviewId = JsonUtil.getInt(hostObject, "id");
                } else {
                    reviewId = JsonUtil.getInt(hostObject, "hostId");
                }
                // The book name and the owner's userId both come from the host's nested "object".
                JSONObject reviewsObject = JsonUtil.getJSONObject(hostObject, "object");
                // 书名
                String bookName = JsonUtil.getString(reviewsObject, "name");
                // 对象所属用户的ID
                int userId = JsonUtil.getInt(JsonUtil.getJSONObject(hostObject, "object"), "userId");
                // 构造参数
                Intent intent = new Intent(this.activity, ReviewDetailActivity.class);
                intent.putExtra("reviewId", reviewId);
                intent.putExtra("bookName", bookName);
                // is_author is true when the owner of that "object" has the same userId as the
                // notification row.
                intent.putExtra("is_author", userId == JsonUtil.getInt(object, "userId"));
                this.activity.startActivity(intent);
            } else if (hostType == 2) {

                // Type 2 takes the review id from the row's "objectId", the book name from the
                // host itself, and the owner from the row's own "object" instead of the host's.
                int reviewId = JsonUtil.getInt(object, "objectId");
                String bookName = JsonUtil.getString(hostObject, "name");
                int userId = JsonUtil.getInt(JsonUtil.getJSONObject(object, "object"), "userId");
                Intent intent = new Intent(this.activity, ReviewDetailActivity.class);
                intent.putExtra("reviewId", reviewId);
                intent.putExtra("bookName", bookName);
                intent.putExtra("is_author", userId == JsonUtil.getInt(object, "userId"));
                this.activity.startActivity(intent);
            }
        }
    }
}
