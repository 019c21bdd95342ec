/*
 * Ties the slider's automatic cycling to the home activity's lifecycle: resume starts auto-cycling
 * and recovers the cycle, stop stops it, and pause and destroy take no action.
 */
package unnamed;

import com.daimajia.slider.library.SliderLayout;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.views.ShelfViewCreator;

public class SliderCycleListener implements HomeActivity.OnActivityListener {
    final ShelfViewCreator creator;
    final SliderLayout slider;

    public SliderCycleListener(ShelfViewCreator shelfViewCreator, SliderLayout slider) {
        this.creator = shelfViewCreator;
        this.slider = slider;
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityResume() {
        slider.startAutoCycle();
        slider.recoverCycle();
    }

    @Override
    public void onActivityStop() {
        slider.stopAutoCycle();
    }

    @Override
    public void onActivityDestroy() {
    }
}
