/*
 * Delayed task that starts the prepared fade on the reply notify view, reaching the fragment
 * through the listener that posted it.
 */
package unnamed;

import android.view.animation.AlphaAnimation;

import com.solviro.reader.activity.read.ReadFragment;

class ToolbarFadeRunnable implements Runnable {

    final ToolbarFadeAnimationListener owner;

    final AlphaAnimation animation;

    ToolbarFadeRunnable(ToolbarFadeAnimationListener owner, AlphaAnimation animation) {
        this.owner = owner;
        this.animation = animation;
    }

    @Override
    public void run() {
        ReadFragment.getReplyNotifyView(owner.fragment).startAnimation(animation);
    }
}
