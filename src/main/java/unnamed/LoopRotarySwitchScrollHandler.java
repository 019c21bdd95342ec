package unnamed;

import com.solviro.reader.widget.looprotaryswitch.view.LoopRotarySwitchView;
import com.solviro.reader.widget.looprotaryswitch.view.LoopRotarySwitchViewHandler;

/**
 * Rotates a loop rotary switch view by one item step on each tick. The step is 360 divided by the
 * item count, and its sign follows the auto-scroll direction.
 */
public class LoopRotarySwitchScrollHandler extends LoopRotarySwitchViewHandler {

    final LoopRotarySwitchView view;

    public LoopRotarySwitchScrollHandler(LoopRotarySwitchView view, int intervalTime) {
        super(intervalTime);
        this.view = view;
    }

    @Override
    public void doScroll() {
        try {
            // An empty view returns early, which also prevents a division by zero below.
            if (LoopRotarySwitchView.getItemCount(view) == 0)
                return;
            int angle = 0;
            switch (LoopRotarySwitchView.getAutoScrollDirection(view)) {
                case left:
                    // Integer division means 5 items give 72 degrees but 7 items give 51, so the
                    // steps do not add up to a full turn.
                    angle = 360 / LoopRotarySwitchView.getItemCount(view);
                    break;
                case right:
                    angle = -360 / LoopRotarySwitchView.getItemCount(view);
                    break;
            }
            // Only an angle of exactly 360 wraps to 0 before the next step.
            if (LoopRotarySwitchView.getCurrentAngle(view) == 360) {
                LoopRotarySwitchView.setCurrentAngle(view, 0);
            }
            // With any other direction the angle stays 0, so the view is rotated to its current
            // angle.
            LoopRotarySwitchView.rotateTo(view, angle + LoopRotarySwitchView.getCurrentAngle(view), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
