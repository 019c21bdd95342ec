/*
 * Dismiss listener that finishes the activity hosting the chapter download fragment as soon as the
 * dialog it is attached to closes, however it was closed.
 */
package unnamed;

import android.content.DialogInterface;

import com.solviro.reader.activity.chapterDownload.ChapterDownloadFragment;

public class ChapterDownloadCloseListener implements DialogInterface.OnDismissListener {
    final ChapterDownloadFragment fragment;
    public ChapterDownloadCloseListener(ChapterDownloadFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.getActivity().finish();
    }
}
