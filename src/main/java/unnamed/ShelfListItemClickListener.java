/*
 * List item-click listener that turns the clicked position into a Book with creator.getBook and
 * hands it to the creator's click listener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.solviro.reader.activity.home.views.ShelfViewCreator;
import com.solviro.reader.util.Book;

import java.util.List;

public class ShelfListItemClickListener implements AdapterView.OnItemClickListener {
    final ShelfViewCreator creator;
    final List books;

    public ShelfListItemClickListener(ShelfViewCreator shelfViewCreator, List books) {
        this.creator = shelfViewCreator;
        this.books = books;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        Book book = creator.getBook(position, books);
        // A null book or an unset click listener makes the click do nothing.
        if (book != null && creator.clickListener != null) {
            creator.clickListener.onBookViewItemClick(book);
        }
    }
}
