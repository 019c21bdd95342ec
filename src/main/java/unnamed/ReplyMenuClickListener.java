/*
 * Stores the row position as the controller's delete id, then shows the delete dialog.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.read.ChapterReplyCtrl;

/**
 * 打开删除对话框
 */
public class ReplyMenuClickListener implements View.OnClickListener {
    final ChapterReplyCtrl.ReplyAdapter adapter;
    final int replyIndex;

    public ReplyMenuClickListener(ChapterReplyCtrl.ReplyAdapter adapter, int position) {
        this.adapter = adapter;
        replyIndex = position;
    }

    @Override
    public void onClick(View v) {
        // Set before show(), since ReplyDeleteClickListener builds its URL from the delete id held
        // by the controller.
        ChapterReplyCtrl.setDeleteId(adapter.getOuter(), replyIndex);
        ChapterReplyCtrl.getDialogBuilder(adapter.getOuter()).show();
    }
}
