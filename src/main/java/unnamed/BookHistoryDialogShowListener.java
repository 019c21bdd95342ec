/*
 * Click listener that shows a dialog from a prepared builder; each tap calls show() on the same
 * builder, which creates and displays a new dialog every time.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.solviro.reader.activity.bookhistory.BookHistoryFragment;

public class BookHistoryDialogShowListener implements View.OnClickListener {
    final BookHistoryFragment fragment;
    final AlertDialog.Builder dialogBuilder;


    public BookHistoryDialogShowListener(BookHistoryFragment fragment, AlertDialog.Builder dialogBuilder){
        this.fragment = fragment;
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    public void onClick(View v) {
        dialogBuilder.show();
    }
}
