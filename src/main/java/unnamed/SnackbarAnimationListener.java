/*
 * Animation listener for a transient bottom bar. When the view animation starts, it calls
 * animateContentIn(70, 180) on the object that a returns for the bar. When the animation ends, it
 * calls c on the bar.
 */
package unnamed;

import android.support.design.widget.BaseTransientBottomBar;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

/** 动画 */
public class SnackbarAnimationListener extends ViewPropertyAnimatorListenerAdapter {
	/** 定义的参数 */
	final BaseTransientBottomBar bar;

    public SnackbarAnimationListener(BaseTransientBottomBar bar) {
		this.bar = bar;
	}

	@Override
    public void onAnimationStart(View view) {
		BaseTransientBottomBar.a(bar).animateContentIn(70, 180);
    }

    @Override
    public void onAnimationEnd(View view) {
        bar.c();
    }
}
