/*
 * Click listener that opens the sort screen from the book store fragment, using the fragment's
 * host activity as the context of the intent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.home.BookStore.BookStoreFragment;
import com.solviro.reader.activity.home.sort.SortActivity;

public class BookStoreSortClickListener implements View.OnClickListener {
    final BookStoreFragment fragment;

    public BookStoreSortClickListener(BookStoreFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), SortActivity.class));
    }
}
