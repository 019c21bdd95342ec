/*
 * Shows the shelf as a grid by packing the flat book list into rows of three. Each list row is a
 * BookGridItemView, and each of its RelativeLayout children is one cell that reuses the parent
 * adapter's view cache and setView binding, so cells look the same as list rows. getCount reports
 * rows, not books, while bindGridItem checks cell indexes against the book count.
 */
package com.solviro.reader.activity.home.shelf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solviro.reader.activity.BaseHomeAdapter;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.widget.BookGridItemView;
import com.solviro.reader.widget.ShelfListView;

import java.util.List;

public class ShelfAdapterGrid extends ShelfAdapterList {

    public ShelfAdapterGrid(Context context, int resource, List<Book> objects) {
        super(context, resource, objects);
    }

    @Override
    public int getCount() {
        int listCount = super.getCount();
        int lineCount = listCount / 3;
        // Rounds up to whole rows: 7 books give 7 / 3 = 2 plus 1 for the remainder, so 3 rows; 6
        // books give exactly 2.
        return lineCount + (listCount % 3 > 0 ? 1 : 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookGridItemView lineView = null;
        if (convertView == null) {
            // The inflated layout decides how many cells a row has, but the row start below
            // assumes three per row.
            convertView = LayoutInflater.from(getContext()).inflate(
                    resourceId, null);
            lineView = (BookGridItemView) convertView;
            for (int i = 0; i < lineView.getChildCount(); i++) {
                RelativeLayout layout = (RelativeLayout) lineView.getChildAt(i);
                // Cell taps and long presses are routed to the row view, which learns of the
                // enclosing list through setListenter; parent must therefore be a ShelfListView or
                // the cast fails.
                layout.setOnClickListener(lineView);
                layout.setOnLongClickListener(lineView);
                // Stores the cell's ViewCache as its tag, which bindGridItem reads back on every
                // bind, including for recycled rows.
                setViewCache(layout);
            }
            lineView.setListenter((ShelfListView) parent);
        } else {
            lineView = (BookGridItemView) convertView;
        }

        // Row 2 starts at book 6, so its cells show books 6, 7 and 8.
        int start = position * 3;
        for (int i = 0; i < lineView.getChildCount(); i++, start++) {
            RelativeLayout layout = (RelativeLayout) lineView.getChildAt(i);
            bindGridItem(layout, start);
        }

        return convertView;
    }

    private void bindGridItem(RelativeLayout layout, int position) {
        // Cells past the last book are made INVISIBLE rather than GONE, so they keep their space
        // and the remaining cells stay aligned. With 7 books, row 2 shows book 6 and hides two
        // cells.
        if (position >= super.getCount()) {
            layout.setVisibility(View.INVISIBLE);
        } else {
            // Visibility is reset because a recycled row may have cells hidden by an earlier bind.
            layout.setVisibility(View.VISIBLE);
            Book book = getItem(position);
            BaseHomeAdapter.ViewCache viewCache = (BaseHomeAdapter.ViewCache) layout.getTag();
            setView(viewCache, book);
        }
    }

}
