package unnamed;

import android.content.DialogInterface;

import com.solviro.reader.activity.home.HomeActivity;

/**
 * Does nothing, so a click only closes the dialog.
 */
public class NoOpDialogListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    public NoOpDialogListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
