/*
 * Drives a countdown shown on the shelf. Each tick splits the remaining milliseconds into day,
 * hour, minute and second text; when time runs out it shows the free_end message and hides the
 * countdown block.
 */
package unnamed;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.views.ShelfViewCreator;
import com.solviro.reader.util.TimeUtils;

public class FreeCountdownTimer extends CountDownTimer {
    final ShelfViewCreator creator;
    final TextView dayView, hourView, minuteView, secondView, endView;
    final View countdownView;

    public FreeCountdownTimer(ShelfViewCreator shelfViewCreator, long millisInFuture, long countDownInterval, TextView day, TextView hour, TextView minute, TextView second, TextView end, View countDown) {
        super(millisInFuture, countDownInterval);
        this.creator = shelfViewCreator;
        this.dayView = day;
        this.hourView = hour;
        this.minuteView = minute;
        this.secondView = second;
        this.endView = end;
        this.countdownView = countDown;
    }

    //计时过程显示
    @Override
    public void onTick(long millisUntilFinished){
        // The return value is ignored, and the four getters below take no arguments, so this call
        // must come first for them to show this tick's values.
        TimeUtils.getTime(millisUntilFinished);
        dayView.setText(TimeUtils.getDay());
        hourView.setText(TimeUtils.getHour());
        minuteView.setText(TimeUtils.getMinute());
        secondView.setText(TimeUtils.getSeconds());
    }

    //计时完毕时触发
    @Override
    public void onFinish(){
        endView.setText(R.string.free_end);
        endView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the countdown's layout space, so nearby views do not
        // shift when it is hidden.
        countdownView.setVisibility(View.INVISIBLE);
    }
}
