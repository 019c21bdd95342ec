/*
 * Forwards a tap to a ViewAdapter1's click listener, passing the Book stored as the tag of the
 * view given at construction, not of the tapped view.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.home.views.adapter.ViewAdapter1;
import com.solviro.reader.util.Book;

public class ViewAdapter1ItemClickListener implements android.view.View.OnClickListener {
    final View view;
    final ViewAdapter1 adapter;

    public ViewAdapter1ItemClickListener(ViewAdapter1 adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (ViewAdapter1.getClickListener(this.adapter) != null) {
            // The tag is cast to Book and passed on as is, even when null.
            Book book = (Book) this.view.getTag();
            ViewAdapter1.getClickListener(this.adapter).onBookViewItemClick(book);
        }
    }
}
