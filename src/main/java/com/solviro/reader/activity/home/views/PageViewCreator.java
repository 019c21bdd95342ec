/*
 * Builds a page by turning each shelf into a view through ShelfViewCreator and appending it to the
 * given LinearLayout, which is then returned.
 */
package com.solviro.reader.activity.home.views;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.solviro.reader.util.BaseShelf;

import java.util.List;

public class PageViewCreator {

    private FragmentActivity activity;
    private LinearLayout layout;

    private ShelfViewCreator.ShelfViewClickListener listener;
    private ShelfViewCreator shelfViewCreator;

    public PageViewCreator(FragmentActivity context, LinearLayout layout, ShelfViewCreator.ShelfViewClickListener listener) {
        this.activity = context;
        this.listener = listener;
        this.layout = layout;
        shelfViewCreator = new ShelfViewCreator(context, this.listener);
    }

    public View createView(List<BaseShelf> shelves) {
        // Without a container there is nothing to fill, so callers get null.
        if (layout == null) {
            return null;
        }

        // onDestroy is called on the shared ShelfViewCreator before each build. The layout itself
        // is not cleared, so new shelf views are appended after any already present.
        if (shelfViewCreator != null) {
            shelfViewCreator.onDestroy();
        }

        for (BaseShelf shelf : shelves) {
            View view = shelfViewCreator.createView(shelf, ShelfViewCreator.EnumShelfLayoutType.getEnum(shelf.layoutId));
            if (view != null) {
                layout.addView(view);
            }
        }

        View result = layout;

        return result;
    }

}
