/*
 * Dismiss listener that finishes the activity hosting the chapter download fragment whenever its
 * dialog is dismissed, with the same effect as the close listener.
 */
package unnamed;

import android.content.DialogInterface;

import com.solviro.reader.activity.chapterDownload.ChapterDownloadFragment;

public class ChapterDownloadDismissListener implements DialogInterface.OnDismissListener{
    final ChapterDownloadFragment fragment;

    public ChapterDownloadDismissListener(ChapterDownloadFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.getActivity().finish();
    }
}
