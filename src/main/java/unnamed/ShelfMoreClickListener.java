package unnamed;

import android.view.View;

import com.solviro.reader.activity.home.adapter.ShelfArrayAdpter;
import com.solviro.reader.util.BaseShelf;

/**
 * Opens the full book list for one shelf, using the "more" URL and shelf name held in the
 * listener.
 */
public class ShelfMoreClickListener implements View.OnClickListener {
    final ShelfArrayAdpter adapter;
    final BaseShelf shelf;

    public ShelfMoreClickListener(ShelfArrayAdpter adapter, BaseShelf shelf) {
        this.adapter = adapter;
        this.shelf = shelf;
    }

    @Override
    public void onClick(View v) {
        ShelfArrayAdpter.startBookList(adapter, shelf.moreUrl, shelf.shelfName);
    }
}
