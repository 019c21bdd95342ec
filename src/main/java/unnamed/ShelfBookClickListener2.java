/*
 * Forwards a book click from a BookRecyclerAdapter to the creator's click listener, dropping the
 * click when the book is null or no listener is set.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.home.adapter.BookRecyclerAdapter;
import com.solviro.reader.activity.home.views.ShelfViewCreator;
import com.solviro.reader.util.Book;

public class ShelfBookClickListener2 implements BookRecyclerAdapter.OnBookClickListener {
    final ShelfViewCreator creator;

    public ShelfBookClickListener2(ShelfViewCreator creator) {
        this.creator = creator;
    }

    @Override
    public void onClick(View view, Book book) {
        if (book != null && this.creator.clickListener != null) {
            this.creator.clickListener.onBookViewItemClick(book);
        }
    }
}
