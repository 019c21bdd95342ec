/*
 * Animation listener that calls c on the held BaseTransientBottomBar when an animation ends; start
 * and repeat events are ignored.
 */
package unnamed;

import android.support.design.widget.BaseTransientBottomBar;
import android.view.animation.Animation;

public class SnackbarAnimationListener2 implements  Animation.AnimationListener {
    final BaseTransientBottomBar bar;

    public SnackbarAnimationListener2(BaseTransientBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        bar.c();
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
