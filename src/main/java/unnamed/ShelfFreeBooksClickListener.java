package unnamed;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.home.adapter.ShelfArrayAdpter;

/**
 * Opens the book library filtered to free books.
 */
public class ShelfFreeBooksClickListener implements View.OnClickListener {
    final ShelfArrayAdpter adapter;

    public ShelfFreeBooksClickListener(ShelfArrayAdpter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.getContext(), BookLibraryActivity.class);
        // The flag is the string "true", not a boolean extra.
        intent.putExtra("free", "true");
        ShelfArrayAdpter.getFragment(adapter).getActivity().startActivity(intent);
    }
}
