/*
 * Dialog button listener that holds the shelf fragment but takes no action of its own when
 * clicked, leaving the shelf unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import com.solviro.reader.activity.home.shelf.ShelfFragmentGrid;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    final ShelfFragmentGrid shelfFragment;

    public CancelDialogListener(ShelfFragmentGrid shelfFragment) {
        this.shelfFragment = shelfFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
