/*
 * Helpers for placing guide overlays: one gets a component's view and copies its offsets, anchor
 * and fit position into MaskView layout params, and the other returns a view's rectangle in window
 * coordinates, shifted by given offsets.
 */
package unnamed;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blog.www.guideview.Component;
import com.blog.www.guideview.MaskView;

public class GuideViewUtils {
	public static View createComponentView(LayoutInflater inflater, Component component) {
		View view = component.getView(inflater);
		MaskView.a_2 params = new MaskView.a_2(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.c = component.getXOffset();
		params.d = component.getYOffset();
		params.a = component.getAnchor();
		params.b = component.getFitPosition();
		view.setLayoutParams(params);
		return view;
	}
	
	public static Rect getViewRect(View v, int offsetX, int offsetY) {
		final int location[] = new int[2];
		v.getLocationInWindow(location); // get x,y in window
		Rect rect = new Rect();
		// Uses the measured size, so the view must already have been measured; before that, width
		// and height are 0.
		rect.set(location[0], location[1], 
				location[0] + v.getMeasuredWidth(), location[1] + v.getMeasuredHeight());
		// Subtracts the offsets: a view whose top is at 300 in the window, with offsetY 50, gets
		// top 250.
		rect.offset(-offsetX, -offsetY);
		
		return rect;
	}
}
