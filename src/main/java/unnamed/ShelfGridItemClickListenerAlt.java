/*
 * Looks up the Book for a tapped grid position through the creator and hands it to the creator's
 * click listener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.solviro.reader.activity.home.views.ShelfViewCreator;
import com.solviro.reader.util.Book;

import java.util.List;

public class ShelfGridItemClickListenerAlt implements AdapterView.OnItemClickListener {
    final List books;
    final ShelfViewCreator creator;

    public ShelfGridItemClickListenerAlt(ShelfViewCreator creator, List books) {
        this.creator = creator;
        this.books = books;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position is resolved against the list given at construction; if no book comes back
        // or no listener is set, nothing happens.
        Book book = this.creator.getBook(position, this.books);
        if (book != null && this.creator.clickListener != null) {
            this.creator.clickListener.onBookViewItemClick(book);
        }
    }
}
