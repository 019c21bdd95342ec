/*
 * Chooses the reply target when a row of the reply list is tapped. Row 0 targets the review itself
 * with 6, and any other row targets that reply with 7 and its author's name.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.solviro.reader.activity.review.ReviewDetailActivity;
import com.solviro.reader.model.domain.ReplyBean;

public class ReplyItemClickListener2 implements AdapterView.OnItemClickListener {
    final ReviewDetailActivity activity;

    public ReplyItemClickListener2(ReviewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (i != 0) {
            ReplyBean reply = (ReplyBean)ReviewDetailActivity.getReplyListView(activity).getAdapter().getItem(i);
            int replyId = reply.getReplyId();
            // Tapping one's own reply does nothing, since the author id is compared with the
            // current user's id.
            if (reply.getAuthorId() != ReviewDetailActivity.getMyUserId2(activity)) {
                String name = reply.getAuthor();
                activity.setReply(replyId, 7, name);
            }
        } else {
            activity.setReply(ReviewDetailActivity.getReviewId(activity), 6, "");
        }
    }
}
