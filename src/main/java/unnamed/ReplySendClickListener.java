/*
 * Handles clicks on a reply's send button. It forwards the target id, parent id and content, all
 * fixed when the listener is built, to the adapter's reply listener.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.setting.message.ListAdapterReply;

// 发送回复
public class ReplySendClickListener implements View.OnClickListener {

    final ListAdapterReply adapter;
    final /* synthetic */ int targetId;
    final /* synthetic */ int parentId;
    final /* synthetic */ String content;

    /**
     * All three values are fixed when the listener is built.
     */
    public ReplySendClickListener(ListAdapterReply adapter, int targetId, int parentId, String content) {
        super();
        this.adapter = adapter;
        this.targetId = targetId;
        this.parentId = parentId;
        this.content = content;
    }

    @Override
    public void onClick(View v) {

        // When the adapter has no reply listener, the click does nothing. The getter is called
        // again for the send, so the listener current at that moment is used.
        if (ListAdapterReply.getReplyListener(this.adapter) != null) {
            ListAdapterReply.getReplyListener(this.adapter).sendReply(targetId, parentId, content);
        }
    }
}
