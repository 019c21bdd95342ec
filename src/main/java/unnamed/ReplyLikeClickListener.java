/*
 * Toggles the like on one reply. For a logged-in user it updates the reply's like count and flag
 * right away, sends the change with 7 and the reply id, and redraws the list; otherwise it shows a
 * login prompt.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.review.ReviewDetailActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.ReplyBean;

public class ReplyLikeClickListener implements View.OnClickListener {
    final ReviewDetailActivity.ReplyAdapter adapter;
    /**
     * Fixed at construction, so it decides which branch every click on this listener takes.
     */
    final boolean liked;
    final ReplyBean reply;

    public ReplyLikeClickListener(ReviewDetailActivity.ReplyAdapter adapter, boolean liked, ReplyBean reply) {
        this.adapter = adapter;
        this.liked = liked;
        this.reply = reply;
    }

    @Override
    public void onClick(View view) {
        if (ReaderApplication.getInstance().userIsLogin()) {
            if (!liked) {
                reply.setGoodCancel(true);
                reply.setGood(reply.getGood() + 1);
                adapter.activity.sendGoodData(7, true, reply.getReplyId());
            } else {
                reply.setGoodCancel(false);
                reply.setGood(reply.getGood() - 1);
                adapter.activity.sendGoodData(7, false, reply.getReplyId());
            }
            adapter.notifyDataSetChanged();
        } else {
            adapter.activity.alert("登录后再来点赞吧！");
        }
    }
}
