/*
 * Opens the chapter download screen for the fragment's current book.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.chapterDownload.ChapterDownloadActivity;
import com.solviro.reader.activity.read.ReadFragment;

public class ChapterDownloadClickListener implements View.OnClickListener {

    ReadFragment fragment;

    public ChapterDownloadClickListener(ReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), ChapterDownloadActivity.class);
        intent.putExtra("bookId", fragment.bookId);
        // Started for a result with request code 224, so the fragment sees this screen's outcome
        // under that code.
        fragment.startActivityForResult(intent, 224);
    }
}
