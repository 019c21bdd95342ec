/*
 * Confirm handler for deleting shelf books: it closes the fragment's popup window if one exists,
 * deletes the selected books, then leaves edit mode.
 */
package unnamed;

import android.content.DialogInterface;

import com.solviro.reader.activity.home.shelf.ShelfFragmentGrid;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ShelfFragmentGrid shelfFragment;

    public DeleteConfirmListener(ShelfFragmentGrid shelfFragment) {
        this.shelfFragment = shelfFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // A popup may not be showing, so dismiss is only called on a non-null window.
        if (ShelfFragmentGrid.getPopupWindow(shelfFragment) != null) {
            ShelfFragmentGrid.getPopupWindow(shelfFragment).dismiss();
        }
        ShelfFragmentGrid.deleteSelectedBooksOf(shelfFragment);

        shelfFragment.exitEditMode();
    }
}
