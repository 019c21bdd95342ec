/*
 * A row view that serves as click and long-click listener for its own cells and forwards each
 * event, with the cell's position, to one registered listener.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One shelf row of book cells; a click or long click on a cell reports the row and the cell's index.
 */
public class BookGridItemView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    private BookGridItemViewListener listener;

    public BookGridItemView(Context context) {
        super(context);
    }

    public BookGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookGridItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListenter(BookGridItemViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // indexOfChild gives the cell's position among direct children, so the first cell
            // reports 0; a view that is not a direct child yields -1.
            listener.click(this, indexOfChild(v));
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.clickLong(this, indexOfChild(v));
            // Returning true consumes the long press so no plain click follows; with no listener,
            // false leaves the event to normal handling.
            return true;
        }
        return false;
    }

    public interface BookGridItemViewListener {

        void click(View v, int which);

        void clickLong(View v, int which);
    }
}
