/*
 * Click handler that asks the fragment to load its chapter list, ignoring which view was clicked.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.read.ReadFragment;

public class ChapterListButtonListener implements View.OnClickListener {

    ReadFragment fragment;


    public ChapterListButtonListener(ReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadChapterList();
    }
}
