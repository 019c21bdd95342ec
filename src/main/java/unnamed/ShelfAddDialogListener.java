/*
 * Follows the book open in the reading fragment when the dialog button is pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.solviro.reader.activity.read.ReadActivity;

/**
 * Follows the book that is being read.
 */
public class ShelfAddDialogListener implements DialogInterface.OnClickListener {
    final ReadActivity activity;

    public ShelfAddDialogListener(ReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The book id is read from the fragment at click time, not when the listener is built.
        ReadActivity.requestFollowBook(activity, ReadActivity.getFragment(activity).bookId);
    }
}
