/*
 * Connects swipe-to-dismiss to a bottom bar. A finished swipe hides the view and reports the
 * dismissal, and dragging pauses the bar's auto-hide timeout until the drag returns to idle.
 */
package unnamed;

import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.SwipeDismissBehavior;
import android.view.View;

public class SnackbarSwipeListener implements SwipeDismissBehavior.OnDismissListener {
    final BaseTransientBottomBar bar;

    public SnackbarSwipeListener(BaseTransientBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onDismiss(View view) {
        view.setVisibility(View.GONE);
        // 0 is the swipe dismiss event.
        bar.dispatchDismiss(0);
    }

    @Override
    public void onDragStateChanged(int state) {
        // 1 and 2 are the dragging and settling states, and 0 is idle.
        switch (state) {
            case 0:
                SnackbarManager.getInstance().restoreTimeoutIfPaused(bar.mManagerCallback);
                break;
            case 1:
            case 2:
                SnackbarManager.getInstance().pauseTimeout(bar.mManagerCallback);
                break;
        }
    }
}
