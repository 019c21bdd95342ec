/*
 * Applies system window insets to a ScrimInsetsFrameLayout: it stores the four inset sizes in the
 * layout's mInsets rect, lets the layout react, and turns drawing on only when there are insets
 * and a foreground to paint into them.
 */
package unnamed;

import android.graphics.Rect;
import android.support.design.internal.ScrimInsetsFrameLayout;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

public class ScrimInsetsListener implements OnApplyWindowInsetsListener{

	final ScrimInsetsFrameLayout layout;
	
	public ScrimInsetsListener(ScrimInsetsFrameLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // The rect is created lazily on the first insets pass and then reused.
        if (layout.mInsets == null) {
        	layout.mInsets = new Rect();
        }
        layout.mInsets.set(insets.getSystemWindowInsetLeft(),
        		insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(),
        		insets.getSystemWindowInsetBottom());
        layout.onInsetsChanged(insets);
        // Setting willNotDraw to true lets the view skip onDraw when there would be nothing to
        // paint.
        layout.setWillNotDraw(!insets.hasSystemWindowInsets()
                || layout.mInsetForeground == null);
        ViewCompat.postInvalidateOnAnimation(layout);
        // Consuming the system window insets stops them from being dispatched further to child
        // views.
        return insets.consumeSystemWindowInsets();   
	}

}
