package unnamed;

import android.content.DialogInterface;

/**
 * Kills the app's own process at once. The dialog is not dismissed first.
 */
class ExitAppListener implements DialogInterface.OnClickListener {
    final DownloadPromptListener parent;

    ExitAppListener(DownloadPromptListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
