/*
 * Shows the prepared AlertDialog.Builder on each click. builder.show() creates a new dialog from
 * the builder's current settings every time and displays it.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.solviro.reader.activity.home.mine.chat.AutoChatActivity;

public class ShowDialogClickListener
implements View.OnClickListener {
    final AutoChatActivity activity;
    final AlertDialog.Builder builder;

    public ShowDialogClickListener(AutoChatActivity autoChatActivity, AlertDialog.Builder builder) {
        this.activity = autoChatActivity;
        this.builder = builder;
    }

    public void onClick(View view) {
        this.builder.show();
    }
}
