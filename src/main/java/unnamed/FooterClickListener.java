/*
 * Handles a tap on the review list footer: only when the fragment's get-more status is 0 does it
 * request more reviews and show the get_more_click_when_lose message.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.review.ReviewListFragment;

public class FooterClickListener implements View.OnClickListener{
    final ReviewListFragment fragment;

    public FooterClickListener(ReviewListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Any other status leaves the tap without effect.
        if (ReviewListFragment.getGetMoreStatus(fragment) == 0) {
            fragment.getMoreReview(true);
            fragment.alert(ReviewListFragment.getFragmentResources(fragment).getString(R.string.get_more_click_when_lose));
        }
    }
}
