package unnamed;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.home.adapter.ShelfArrayAdpter;

/**
 * Opens the book library filtered to paid books.
 */
public class ShelfPaidBooksClickListener implements View.OnClickListener {
    final ShelfArrayAdpter adapter;

    public ShelfPaidBooksClickListener(ShelfArrayAdpter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.getContext(), BookLibraryActivity.class);
        // The flag is the string "false", not a boolean.
        intent.putExtra("free", "false");
        ShelfArrayAdpter.getFragment(adapter).getActivity().startActivity(intent);
    }
}
