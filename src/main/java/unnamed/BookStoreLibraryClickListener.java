/*
 * Click listener that opens the book library screen from the book store fragment, using the
 * fragment's host activity as the context of the intent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.home.BookStore.BookStoreFragment;

public class BookStoreLibraryClickListener implements View.OnClickListener {
    final BookStoreFragment fragment;

    public BookStoreLibraryClickListener(BookStoreFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), BookLibraryActivity.class));
    }
}
