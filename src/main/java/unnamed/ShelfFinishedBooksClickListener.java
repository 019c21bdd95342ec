package unnamed;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.home.adapter.ShelfArrayAdpter;

/**
 * Opens the book library filtered to finished books.
 */
public class ShelfFinishedBooksClickListener implements View.OnClickListener {
    final ShelfArrayAdpter adapter;

    public ShelfFinishedBooksClickListener(ShelfArrayAdpter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.getContext(), BookLibraryActivity.class);
        // Uses the "finish" key as a string, not "free".
        intent.putExtra("finish", "true");
        ShelfArrayAdpter.getFragment(adapter).getActivity().startActivity(intent);
    }
}
