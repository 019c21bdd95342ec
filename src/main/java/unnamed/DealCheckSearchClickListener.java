/*
 * Reruns the fragment's deal search with true when its search button is tapped.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.setting.detail.DealCheckFragment;

public class DealCheckSearchClickListener implements View.OnClickListener {

    final DealCheckFragment fragment;

    public DealCheckSearchClickListener(DealCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.search(true);
    }
}
