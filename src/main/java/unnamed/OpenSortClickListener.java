/*
 * Opens SortActivity when clicked. The intent is built with the RankFragment's host activity as
 * context and started through the fragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.home.rank.RankFragment;
import com.solviro.reader.activity.home.sort.SortActivity;

public class OpenSortClickListener
implements View.OnClickListener {
    final RankFragment rankFragment;

    public OpenSortClickListener(RankFragment rankFragmentSNDream) {
        this.rankFragment = rankFragmentSNDream;
    }

    public void onClick(View view) {
        this.rankFragment.startActivity(new Intent(this.rankFragment.getActivity(), SortActivity.class));
    }
}
