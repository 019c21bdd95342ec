/*
 * Resolves a tapped list row to a Book through the creator and reports it to the creator's click
 * listener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.solviro.reader.activity.home.views.ShelfViewCreator;
import com.solviro.reader.util.Book;

import java.util.List;

public class ShelfListItemClickListener2 implements AdapterView.OnItemClickListener {
    final List books;
    final ShelfViewCreator creator;

    public ShelfListItemClickListener2(ShelfViewCreator creator, List books) {
        this.creator = creator;
        this.books = books;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row position is looked up in the list captured at construction; a null book or a
        // null listener stops the click here.
        Book book = this.creator.getBook(position, this.books);
        if (book != null && this.creator.clickListener != null) {
            this.creator.clickListener.onBookViewItemClick(book);
        }
    }
}
