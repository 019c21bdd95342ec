/*
 * Shows or hides the BaseTransientBottomBar carried in message.obj: what 0 shows it, what 1 hides
 * it passing arg1, and any other code returns false so the Handler's own handleMessage runs.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BaseTransientBottomBar;

public final class SnackbarMessageCallback implements Handler.Callback {
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                ((BaseTransientBottomBar) message.obj).showView();
                return true;
            case 1:
                ((BaseTransientBottomBar) message.obj).hideView(message.arg1);
                return true;
            default:
                return false;
        }
    }
}
