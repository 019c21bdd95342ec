/*
 * Once the bar's animation ends, passes the stored dismiss event to the bar's c method. Animation
 * start and repeat are ignored.
 */
package unnamed;

import android.support.design.widget.BaseTransientBottomBar;
import android.view.animation.Animation;

public class TransientBarAnimationListener implements Animation.AnimationListener {
    final BaseTransientBottomBar bar;
    final int dismissEvent;

    public TransientBarAnimationListener(BaseTransientBottomBar baseTransientBottomBar, int i) {
        this.bar = baseTransientBottomBar;
        this.dismissEvent = i;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.bar.c(this.dismissEvent);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
