/*
 * Ties a ViewAdapter5 slider's auto-cycling to the home activity's lifecycle: cycling starts on
 * resume and stops on stop, pause and destroy do nothing, and a null slider is skipped.
 */
package unnamed;

import com.daimajia.slider.library.SliderLayout;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter5;

public class SliderLifecycleListener implements HomeActivity.OnActivityListener {
    final SliderLayout slider;
    final ViewAdapter5 adapter;

    public SliderLifecycleListener(ViewAdapter5 adapter, SliderLayout slider) {
        this.adapter = adapter;
        this.slider = slider;
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityResume() {
        if (this.slider != null) {
            this.slider.startAutoCycle();
            this.slider.recoverCycle();
        }
    }

    @Override
    public void onActivityStop() {
        // Cycling halts only on stop, not on pause, so it keeps running while the activity is
        // merely paused.
        if (this.slider != null) {
            this.slider.stopAutoCycle();
        }
    }

    @Override
    public void onActivityDestroy() {
    }
}
