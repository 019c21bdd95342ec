/*
 * Deletes the reply whose id the controller currently holds. It builds the delete URL, stores a
 * new request thread on the controller and runs it as a POST, with results going to the given
 * handler.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;

import com.solviro.reader.activity.read.ChapterReplyCtrl;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.Constants;

/**
 * 删除回复
 */
public class ReplyDeleteClickListener implements  DialogInterface.OnClickListener {
    final ChapterReplyCtrl ctrl;
    final Handler handler;

    public ReplyDeleteClickListener(ChapterReplyCtrl ctrl, Handler handler) {
                this.ctrl = ctrl;
                this.handler = handler;
            }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // For example, delete id 42 gives ANDROID_URL_REVIEW + "/reply/42/del". The id must
        // already be set, as ReplyMenuClickListener does before showing the dialog.
        String url = Constants.ANDROID_URL_REVIEW + "/reply/" + ChapterReplyCtrl.getDeleteId(ctrl) + "/del";
        // Stored on ctrl before execute, so the controller holds the running thread. 13 is passed
        // to the thread with the handler.
        ChapterReplyCtrl.setDeleteThread(ctrl, new StringSyncThread(handler, url, 13));
        ChapterReplyCtrl.getDeleteThread(ctrl).execute(EnumMethodType.POST);
    }
}
