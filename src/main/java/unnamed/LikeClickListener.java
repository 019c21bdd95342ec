/*
 * Toggles a like on a reply. For a logged-in user it changes the bean's count and flag, reports
 * the change through the controller and redraws the list. Otherwise it shows a prompt and starts
 * login.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.read.ChapterReplyCtrl;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.ReplyBean;

/**
 * 点赞或取消点赞
 */
public class LikeClickListener implements View.OnClickListener {
    final ChapterReplyCtrl.ReplyAdapter adapter;
    final ReplyBean bean;
    final boolean alreadyGood;

    public LikeClickListener(ChapterReplyCtrl.ReplyAdapter adapter, boolean alreadyGood, ReplyBean bean) {
        this.adapter = adapter;
        this.alreadyGood = alreadyGood;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (ReaderApplication.getInstance().userIsLogin()) {
            // alreadyGood is fixed when the listener is built. For example, a count of 5 becomes 6
            // when the reply was not yet liked, and 4 when it was.
            if (!alreadyGood) {
                bean.setGoodCancel(true);
                bean.setGood(bean.getGood() + 1);
                // Both branches pass 7 and the reply id; only the boolean differs.
                adapter.getOuter().sendGoodData(7, true, bean.getReplyId());
            } else {
                bean.setGoodCancel(false);
                bean.setGood(bean.getGood() - 1);
                adapter.getOuter().sendGoodData(7, false, bean.getReplyId());
            }
            // Redraws after the bean changes, so the new count appears.
            adapter.notifyDataSetChanged();
        } else {
            adapter.getOuter().alert("登录后再来点赞吧！");
            adapter.getOuter().login();
        }
    }
}
