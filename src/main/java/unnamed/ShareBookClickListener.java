/*
 * Click handler that shows the fragment's share book dialog, ignoring which view was clicked.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.read.ReadFragment;

public class ShareBookClickListener implements View.OnClickListener {

    ReadFragment fragment;

    public ShareBookClickListener(ReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showShareBookDialog();
    }
}
