/*
 * Forwards a tap to a ViewAdapter2's click listener with the Book held in the tag of the view
 * captured at construction.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.home.views.adapter.ViewAdapter2;
import com.solviro.reader.util.Book;

public class ViewAdapter2ItemClickListener implements android.view.View.OnClickListener {
    final View view;
    final ViewAdapter2 adapter;

    public ViewAdapter2ItemClickListener(ViewAdapter2 adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (ViewAdapter2.getClickListener(this.adapter) != null) {
            // The book comes from the stored view's tag, not from the tapped view v; a null tag is
            // passed on as null.
            Book book = (Book) this.view.getTag();
            ViewAdapter2.getClickListener(this.adapter).onBookViewItemClick(book);
        }
    }
}
