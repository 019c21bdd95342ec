/*
 * Closes the reading activity when the dialog button is pressed. The dialog and the button index
 * are ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.solviro.reader.activity.read.ReadActivity;

public class ExitDialogListener implements DialogInterface.OnClickListener {
    final ReadActivity activity;

    public ExitDialogListener(ReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
