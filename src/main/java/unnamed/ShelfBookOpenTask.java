/*
 * Handles a book being opened from the shelf: clears its notification count, stores the current
 * time in epoch milliseconds through the adapter's savePosition, then reloads the shelf with
 * (true, 1).
 */
package unnamed;

import com.solviro.reader.activity.home.shelf.ShelfFragmentGrid;
import com.solviro.reader.model.service.BookService;

import java.util.Calendar;

public class ShelfBookOpenTask implements Runnable {
    final ShelfFragmentGrid shelfFragment;
    final int bookId;

    public ShelfBookOpenTask(ShelfFragmentGrid shelfFragmentGrid, int id) {
        this.shelfFragment = shelfFragmentGrid;
        this.bookId = id;
    }

    @Override
    public void run() {
        BookService.clearBookNotifyNum(bookId);

        //先更新时间
        ShelfFragmentGrid.getShelfAdapter(shelfFragment).savePosition(bookId, Calendar.getInstance().getTimeInMillis());
        // The reload starts only after the count is cleared and the time stored.
        shelfFragment.reloadShelfFromDB(true, 1);
    }
}
