/*
 * Starts a ViewAdapter6 slider's auto-cycling when the home activity resumes and stops it when the
 * activity stops; pause and destroy are ignored.
 */
package unnamed;

import com.daimajia.slider.library.SliderLayout;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter6;

public class ViewAdapter6SliderLifecycleListener implements HomeActivity.OnActivityListener {
    final ViewAdapter6 adapter;
    final SliderLayout slider;

    public ViewAdapter6SliderLifecycleListener(ViewAdapter6 adapter, SliderLayout slider) {
        this.adapter = adapter;
        this.slider = slider;
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityResume() {
        // The slider is used without a null check, so it must be non-null when this listener is
        // built.
        this.slider.startAutoCycle();
        this.slider.recoverCycle();
    }

    @Override
    public void onActivityStop() {
        // Cycling halts on stop, not on pause, so it keeps running while the activity is only
        // paused.
        this.slider.stopAutoCycle();
    }

    @Override
    public void onActivityDestroy() {
    }
}
