/*
 * Requests more replies for the controller's chapter, but only when the load state is 0.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.read.ChapterReplyCtrl;

// 获取更多
public class MoreRepliesClickListener implements View.OnClickListener {
    final ChapterReplyCtrl ctrl;

    public MoreRepliesClickListener(ChapterReplyCtrl ctrl) {
                this.ctrl = ctrl;
            }

    @Override
    public void onClick(View v) {
        // In any other load state the click is ignored, so a new request is not started.
        if (ChapterReplyCtrl.getLoadState(ctrl) == 0) {
            // Passes the chapter id held by ctrl, 12 and true. A message is shown after the
            // request starts.
            ctrl.getReply(ChapterReplyCtrl.getChapterId(ctrl), 12, true);
            ctrl.alert(ChapterReplyCtrl.getResources(ctrl).getString(R.string.get_more_click_when_lose));
        }
    }
}
