/*
 * A ListView that acts as the BookGridItemView listener for its rows. It turns each item click or
 * long click into a list position and passes that on, with the which value unchanged, to a
 * ShelfListViewListener.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ShelfListView extends ListView implements BookGridItemView.BookGridItemViewListener {

	public ShelfListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ShelfListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShelfListView(Context context) {
		super(context);
	}

	public ShelfListViewListener getListener() {
		return listener;
	}

	public void setListener(ShelfListViewListener listener) {
		this.listener = listener;
	}

	private ShelfListViewListener listener;

	/**
	 * getPositionForView maps the clicked child back to its adapter position, or to
	 * INVALID_POSITION if the view is not inside this list. With no listener set, the click is
	 * dropped.
	 */
	@Override
	public void click(View v, int which) {
		int position = getPositionForView(v);
		if (listener != null)
			listener.click(position, which);
	}

	@Override
	public void clickLong(View v, int which) {
		int position = getPositionForView(v);
		if (listener != null)
			listener.clickLong(position, which);
	}

	public interface ShelfListViewListener {

		void click(int position, int which);

		void clickLong(int position, int which);
	}
}
