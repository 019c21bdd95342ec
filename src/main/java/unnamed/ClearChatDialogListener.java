/*
 * Clears the chat history when the dialog button is pressed, in three steps. The stored table rows
 * are deleted, then the in-memory list is emptied, then the adapter is told to redraw the now
 * empty list.
 */
package unnamed;

import android.content.DialogInterface;

import com.solviro.reader.activity.home.mine.chat.AutoChatActivity;

public class ClearChatDialogListener
implements DialogInterface.OnClickListener {
    final AutoChatActivity activity;

    public ClearChatDialogListener(AutoChatActivity autoChatActivity) {
        this.activity = autoChatActivity;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        AutoChatActivity.getMsgDao(this.activity).deleteTableData();
        AutoChatActivity.getMsgList(this.activity).clear();
        AutoChatActivity.getChatAdapter(this.activity).notifyDataSetChanged();
    }
}
