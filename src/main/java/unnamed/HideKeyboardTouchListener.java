/*
 * Hides the soft keyboard of an AutoChatActivity when a touch begins on the view this listener is
 * attached to.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.solviro.reader.activity.home.mine.chat.AutoChatActivity;

public class HideKeyboardTouchListener
implements View.OnTouchListener {
    final AutoChatActivity activity;

    public HideKeyboardTouchListener(AutoChatActivity autoChatActivity) {
        this.activity = autoChatActivity;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 0 is MotionEvent.ACTION_DOWN. Returning false leaves the event unconsumed, so the
        // view's own touch handling still runs.
        if (motionEvent.getAction() == 0) {
            this.activity.hideSoftInputView();
        }
        return false;
    }
}
