/*
 * Blocks touches while the activity's loading view is visible by consuming them. Otherwise it
 * passes each event to the recycler view's gesture detector and returns false, so the touched view
 * still handles the event normally.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.solviro.reader.activity.setting.Hooked.HookedDetailActivity;

public class HookedDetailTouchListener implements View.OnTouchListener {

    final HookedDetailActivity activity;

    public HookedDetailTouchListener(HookedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (HookedDetailActivity.getLoadingView(activity).getVisibility() == View.VISIBLE) {
            return true;
        } else {
            HookedDetailActivity.getRecyclerView(activity).getmDetector().onTouchEvent(event);
        }
        return false;
    }
}
