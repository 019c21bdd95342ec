package unnamed;

import android.support.design.widget.BaseTransientBottomBar;
import android.view.View;

/**
 * Watches the given bar's view. Only the b callback acts, and only while the bar is shown or
 * queued.
 */
public class BarDetachListener implements BaseTransientBottomBar.b {

    final BaseTransientBottomBar bar;

    public BarDetachListener(BaseTransientBottomBar bar) {
        this.bar = bar;
    }

    /**
     * Intentionally empty.
     */
    @Override
    public void a(View child) {
    }

    @Override
    public void b(View child) {
        // still shown or queued while its view goes away: hand over to the bar's handler
        if (bar.isShownOrQueued()) {
            BaseTransientBottomBar.a.post(new BarDetachRunnable(this));
        }
    }
}
