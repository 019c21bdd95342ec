/*
 * Dialog button listener that wipes the whole reading history: first the stored records through
 * the history service, then the fragment's in-memory book list, then the adapter redraw.
 */
package unnamed;

import android.content.DialogInterface;

import com.solviro.reader.activity.bookhistory.BookHistoryFragment;
import com.solviro.reader.model.service.BookHistoryService;

public class BookHistoryClearListener implements DialogInterface.OnClickListener {
    final BookHistoryFragment fragment;

    public BookHistoryClearListener(BookHistoryFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BookHistoryService.delHistoryAll();
        BookHistoryFragment.getBooks(fragment).clear();
        // Must come after the list is cleared so the view redraws as empty.
        BookHistoryFragment.getAdapter(fragment).notifyDataSetChanged();
    }
}
