/*
 * Builds a page by turning each shelf in the list into a view through ShelfViewCreator, then
 * appending those views in list order to the caller's container, which is returned.
 */
package com.solviro.reader.activity.home.views;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.solviro.reader.activity.home.views.ShelfViewCreator.EnumShelfLayoutType;
import com.solviro.reader.activity.home.views.ShelfViewCreator.ShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;

import java.util.List;

public class PageViewCreater {
	private FragmentActivity activity;
	private ShelfViewClickListener clickListener;
	private List<BaseShelf> shelves;
	private LinearLayout container;
	public PageViewCreater(FragmentActivity activity, List<BaseShelf> shelves, LinearLayout container, ShelfViewClickListener clickListener) {
		this.activity = activity;
		this.shelves = shelves;
		this.clickListener = clickListener;
		this.container = container;
		
	}
	/**
	 * Returns null without a container; a null shelf list leaves the container as it was. Each
	 * call appends again, so two calls add every shelf twice.
	 */
	public View createView(){
		if (container == null){
			return null;
		}
		if (shelves != null){
			for(BaseShelf shelf : shelves){
				// The shelf's layoutId picks the layout type, and any shelf whose view comes back
				// null is skipped.
				View view = new ShelfViewCreator(activity, shelf, EnumShelfLayoutType.getEnum(shelf.layoutId), clickListener).createView();
				if (view != null){
					container.addView(view);
				}
			}
		}
		return container;
	}
}
