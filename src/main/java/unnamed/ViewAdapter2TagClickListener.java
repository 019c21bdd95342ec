/*
 * On a tap, reads the Book from the tag of the view given at construction and passes it to a
 * ViewAdapter2's click listener.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.home.views.adapter.ViewAdapter2;
import com.solviro.reader.util.Book;

public class ViewAdapter2TagClickListener implements android.view.View.OnClickListener {
    final View view;
    final ViewAdapter2 adapter;

    public ViewAdapter2TagClickListener(ViewAdapter2 adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (ViewAdapter2.getClickListener(this.adapter) != null) {
            // The tag of the stored view, not of v, supplies the book; it is cast to Book and
            // passed on even if null.
            Book book = (Book) this.view.getTag();
            ViewAdapter2.getClickListener(this.adapter).onBookViewItemClick(book);
        }
    }
}
