/*
 * Animation listener created by ToolbarFadeAnimationListener. Only the end of the animation acts.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.solviro.reader.activity.read.ReadFragment;

/**
 * Hides the reply notice once its fade-out has finished.
 */
class FadeOutAnimationListener implements Animation.AnimationListener {

    /**
     * The outer listener whose fragment field gives access to the reply notice view.
     */
    final ToolbarFadeAnimationListener owner;

    FadeOutAnimationListener(ToolbarFadeAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Setting GONE at the end, not the start, lets the fade play out before the view leaves
        // the layout.
        ReadFragment.getReplyNotifyView(owner.fragment).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
