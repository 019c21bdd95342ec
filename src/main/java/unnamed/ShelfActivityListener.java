package unnamed;

import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter7;

/**
 * Stops the shelf countdown when the activity is destroyed, so the timer no longer ticks into
 * views that are gone.
 */
public class ShelfActivityListener implements HomeActivity.OnActivityListener {
    final ViewAdapter7 adapter;

    public ShelfActivityListener(ViewAdapter7 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityDestroy() {
        if (ViewAdapter7.getCountDownTimer(this.adapter) != null) {
            ViewAdapter7.getCountDownTimer(this.adapter).cancel();
            ViewAdapter7.setCountDownTimer(this.adapter, null);
        }
    }
}
