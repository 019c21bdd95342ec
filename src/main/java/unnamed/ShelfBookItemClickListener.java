/*
 * Item-click listener for a book list: it resolves the clicked position to a Book through the
 * creator and forwards it to the creator's click listener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.solviro.reader.activity.home.SerOnItemClickListener;
import com.solviro.reader.activity.home.views.ShelfViewCreator;
import com.solviro.reader.util.Book;

import java.util.List;

public class ShelfBookItemClickListener extends SerOnItemClickListener {
    final ShelfViewCreator creator;
    final List books;

    public ShelfBookItemClickListener(ShelfViewCreator shelfViewCreator, List books) {
        this.creator = shelfViewCreator;
        this.books = books;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Book book = creator.getBook(position, books);
        // Nothing happens when the position maps to no book or no click listener has been set.
        if (book != null && creator.clickListener != null) {
            creator.clickListener.onBookViewItemClick(book);
        }
    }
}
