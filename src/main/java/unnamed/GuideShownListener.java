/*
 * When the show animation ends, calls onShown on the object returned by Guide.a(guide), skipping
 * it when that is null; start and repeat events are ignored.
 */
package unnamed;

import android.view.animation.Animation;

import com.blog.www.guideview.Guide;

public class GuideShownListener implements Animation.AnimationListener{

	final Guide guide;
	
	public GuideShownListener(Guide guide) {
		this.guide = guide;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (null != Guide.a(guide)) {
			Guide.a(guide).onShown();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}
}
