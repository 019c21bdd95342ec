/*
 * Lifecycle listener for the slider that pauses auto-cycling when the home activity stops and
 * recovers the cycle on resume; pause and destroy take no action.
 */
package unnamed;

import com.daimajia.slider.library.SliderLayout;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.views.ShelfViewCreator;

public class SliderPauseListener implements HomeActivity.OnActivityListener {
    final ShelfViewCreator creator;
    final SliderLayout slider;

    public SliderPauseListener(ShelfViewCreator shelfViewCreator, SliderLayout slider) {
        this.creator = shelfViewCreator;
        this.slider = slider;
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityResume() {
        slider.recoverCycle();
    }

    @Override
    public void onActivityStop() {
        // Unlike SliderCycleListener, stop pauses rather than stops the cycle, and resume does not
        // call startAutoCycle.
        slider.pauseAutoCycle();
    }

    @Override
    public void onActivityDestroy() {
    }
}
