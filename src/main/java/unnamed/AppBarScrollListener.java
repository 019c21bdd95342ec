/*
 * Forwards each frame of an OffsetAnimator to an app bar behavior. On every update, the current
 * animated integer is passed to the behavior's a method, along with the stored coordinator layout
 * and app bar.
 */
package unnamed;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;

public class AppBarScrollListener implements OffsetAnimator.UpdateListener {

    final AppBarLayout.Behavior behavior;
    final CoordinatorLayout coordinatorLayout;
    final AppBarLayout appBarLayout;

    public AppBarScrollListener(AppBarLayout.Behavior behavior, CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout) {
        this.behavior = behavior;
        this.coordinatorLayout = coordinatorLayout;
        this.appBarLayout = appBarLayout;
    }

    @Override
    public void onAnimationUpdate(OffsetAnimator animator) {
        behavior.a(coordinatorLayout, appBarLayout, animator.getAnimatedIntValue());
    }
}
