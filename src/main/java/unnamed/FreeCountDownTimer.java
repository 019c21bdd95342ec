/*
 * Counts down to the end of a free period for a ViewAdapter7, writing days, hours, minutes and
 * seconds into the adapter's text views on each tick and, when done, showing the end text in place
 * of the time layout.
 */
package unnamed;

import android.os.CountDownTimer;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter7;
import com.solviro.reader.util.TimeUtils;

public class FreeCountDownTimer extends CountDownTimer {
    final ViewAdapter7 adapter;

    public FreeCountDownTimer(ViewAdapter7 adapter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.adapter = adapter;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // If the activity is gone or finishing, or the title view is null, the timer cancels
        // itself and clears the adapter's reference instead of touching views.
        if (ViewAdapter7.getActivity(this.adapter) == null || ViewAdapter7.getActivity(this.adapter).isFinishing() || ViewAdapter7.getTitle(this.adapter) == null) {
            ViewAdapter7.getCountDownTimer(this.adapter).cancel();
            ViewAdapter7.setCountDownTimer(this.adapter, null);
            return;
        }
        // Called with the remaining millis before the four getters below, which take no argument.
        TimeUtils.getTime(millisUntilFinished);
        ViewAdapter7.getDayView(this.adapter).setText(TimeUtils.getDay());
        ViewAdapter7.getHourView(this.adapter).setText(TimeUtils.getHour());
        ViewAdapter7.getMinuteView(this.adapter).setText(TimeUtils.getMinute());
        ViewAdapter7.getSecondView(this.adapter).setText(TimeUtils.getSeconds());
    }

    @Override
    public void onFinish() {
        // The end text becomes visible while the time layout goes INVISIBLE, so it still keeps its
        // space in the layout.
        ViewAdapter7.getEndView(this.adapter).setText(R.string.free_end);
        ViewAdapter7.getEndView(this.adapter).setVisibility(android.view.View.VISIBLE);
        ViewAdapter7.getTimeLayout(this.adapter).setVisibility(android.view.View.INVISIBLE);
    }
}
