/*
 * Click handler that triggers the same fragment chapter list load as ChapterListButtonListener.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.read.ReadFragment;

public class ChapterListTextListener implements View.OnClickListener {
    ReadFragment fragment;

    public ChapterListTextListener(ReadFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {
        fragment.loadChapterList();

    }
}
