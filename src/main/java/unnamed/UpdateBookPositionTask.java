/*
 * A runnable that hands a shelf book's position and time to BookService.updateBookPositionInSheld.
 * Both values are captured at construction, so the task can be queued and run later.
 */
package unnamed;

import com.solviro.reader.activity.home.shelf.ShelfBookAdapter;
import com.solviro.reader.model.service.BookService;

import java.util.Calendar;

public class UpdateBookPositionTask
implements Runnable {
    final ShelfBookAdapter adapter;
    final int position;
    final long time;

    public UpdateBookPositionTask(ShelfBookAdapter shelfBookAdapter, int position, long time) {
        this.adapter = shelfBookAdapter;
        this.position = position;
        this.time = time;
    }

    @Override
    public void run() {
        Calendar.getInstance().getTimeInMillis();
        BookService.updateBookPositionInSheld(this.position, this.time);
        Calendar.getInstance().getTimeInMillis();
    }
}
