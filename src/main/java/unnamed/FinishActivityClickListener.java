/*
 * Click handler that closes the fragment's whole host activity, not just the fragment.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.read.ReadFragment;

public class FinishActivityClickListener implements View.OnClickListener {

    ReadFragment fragment;

    public FinishActivityClickListener(ReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
