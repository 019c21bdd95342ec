/*
 * Forwards a tap to a ViewAdapter3's click listener, sending the Book kept as the tag of the view
 * captured at construction.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.home.views.adapter.ViewAdapter3;
import com.solviro.reader.util.Book;

public class ViewAdapter3ItemClickListener implements android.view.View.OnClickListener {
    final View view;
    final ViewAdapter3 adapter;

    public ViewAdapter3ItemClickListener(ViewAdapter3 adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (ViewAdapter3.getClickListener(this.adapter) != null) {
            // The cast Book comes from the stored view's tag and is passed on without a null
            // check.
            Book book = (Book) this.view.getTag();
            ViewAdapter3.getClickListener(this.adapter).onBookViewItemClick(book);
        }
    }
}
