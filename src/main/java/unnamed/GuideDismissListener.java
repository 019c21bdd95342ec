/*
 * When the exit animation ends, removes the view returned by Guide.a_4(guide) from the container,
 * calls onDismiss on the object from Guide.a(guide) if it is not null, then calls
 * Guide.a_5(guide).
 */
package unnamed;

import android.view.ViewGroup;
import android.view.animation.Animation;

import com.blog.www.guideview.Guide;

public class GuideDismissListener implements Animation.AnimationListener {

	final Guide guide;
	final ViewGroup container;
	
	public GuideDismissListener(Guide guide, ViewGroup group) {
		this.guide = guide;
		this.container = group;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {
		container.removeView(Guide.a_4(guide));
		if (null != Guide.a(guide)) {
			Guide.a(guide).onDismiss();
		}
		Guide.a_5(guide);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}
	
}
