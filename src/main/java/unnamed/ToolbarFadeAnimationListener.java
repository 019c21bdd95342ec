/*
 * Drives a show-then-fade sequence for the reply notify view. When the first animation starts, the
 * view is made visible. When it ends, an 800 ms accelerating fade to transparent is built and
 * posted to run 3000 ms later through ToolbarFadeRunnable.
 */
package unnamed;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.solviro.reader.activity.read.ReadFragment;

public class ToolbarFadeAnimationListener implements Animation.AnimationListener {

    ReadFragment fragment;

    public ToolbarFadeAnimationListener(ReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ReadFragment.getReplyNotifyView(fragment).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        alphaAnimation.setFillEnabled(true);

        //true的话，表示动画在动画执行完后是否停在动画执行完的状态
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new FadeOutAnimationListener(this));
        alphaAnimation.setDuration(800);

        // For example, a reveal ending at t=0 starts fading at 3000 ms and is fully transparent at
        // 3800 ms.
        ReadFragment.getHandler(fragment).postDelayed(new ToolbarFadeRunnable(this, alphaAnimation), 3000);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
