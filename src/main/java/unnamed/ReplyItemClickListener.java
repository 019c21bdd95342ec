package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.solviro.reader.activity.read.ChapterReplyCtrl;
import com.solviro.reader.model.domain.ReplyBean;

/**
 * Starts a quoted reply to the tapped comment. Comments written by the current user are skipped.
 */
public class ReplyItemClickListener implements AdapterView.OnItemClickListener {
    // 点击回复（弹出盖楼）回复某人
    final ChapterReplyCtrl ctrl;

    public ReplyItemClickListener(ChapterReplyCtrl ctrl) {
                this.ctrl = ctrl;
            }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is read from the controller's reply list adapter, not from parent.
        ReplyBean tempRb = (ReplyBean) ChapterReplyCtrl.getReplyListView(ctrl).getAdapter().getItem(position);
        // A null row does nothing.
        if (null != tempRb) {
            int pid = tempRb.getReplyId();
            // Equal ids mean the user's own reply, which is not quoted.
            if (tempRb.getAuthorId() != ChapterReplyCtrl.getCurrentUserId(ctrl)) {
                String pName = tempRb.getAuthor();
                // Passes the reply id, 7 and the author's name.
                ChapterReplyCtrl.quoteReply(ctrl, pid, 7, pName);
            }
        }
    }
}
