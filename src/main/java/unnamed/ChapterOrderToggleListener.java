/*
 * Flips the chapter list order in the reading drawer. It reverses the chapter data, redraws the
 * list, realigns its position, toggles the reversed flag and swaps the sort icon to match.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.read.ReadFragment;

public class ChapterOrderToggleListener implements View.OnClickListener {
    final ReadFragment fragment;

    public ChapterOrderToggleListener(ReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ReadFragment.reverseChapterProto(fragment, fragment.epListAdapter.getChapterProto());
        fragment.epListAdapter.notifyDataSetChanged();
        ReadFragment.updateChapterListPosition(fragment, false);
        ReadFragment.setChapterListReversed(fragment, !ReadFragment.isChapterListReversed(fragment));
        // The flag was just toggled, so this reads the new state: reversed shows
        // chapter_list_desc2 and normal shows chapter_list_desc.
        if (ReadFragment.isChapterListReversed(fragment)) {
            ReadFragment.getReverseButton(fragment).setImageResource(R.drawable.chapter_list_desc2);
        } else {
            ReadFragment.getReverseButton(fragment).setImageResource(R.drawable.chapter_list_desc);
        }
    }
}
