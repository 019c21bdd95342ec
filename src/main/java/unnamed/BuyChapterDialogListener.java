/*
 * On a dialog click, whichever button was pressed, sets the fragment's first load flag and starts
 * a chapter purchase on it.
 */
package unnamed;

import android.content.DialogInterface;

import com.solviro.reader.activity.read.ReadFragment;

public class BuyChapterDialogListener implements DialogInterface.OnClickListener {

    ReadFragment fragment;

    public BuyChapterDialogListener(ReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.isFirstLoad = true;
        fragment.buyChapter(true, true);
    }
}
