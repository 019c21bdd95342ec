/*
 * A one-shot layout-change callback for a transient bottom bar. On the first layout of the bar's
 * view it removes itself. It then animates the bar in, or marks it shown at once when
 * shouldAnimate is false.
 */
package unnamed;

import android.support.design.widget.BaseTransientBottomBar;
import android.view.View;

public class TransientBarLayoutListener implements BaseTransientBottomBar.OnLayoutChangeListener {

    final BaseTransientBottomBar transientbar;

    public TransientBarLayoutListener(BaseTransientBottomBar transientbar) {
        super();
        this.transientbar = transientbar;
    }

    @Override
    public void onLayoutChange(View view, int i, int i2, int i3, int i4) {
        // Clearing the listener first stops later layout passes from starting the show again.
        this.transientbar.mView.setOnLayoutChangeListener(null);
        if (this.transientbar.shouldAnimate()) {
            this.transientbar.animateViewIn();
        } else {
            this.transientbar.onViewShown();
        }
    }
}
