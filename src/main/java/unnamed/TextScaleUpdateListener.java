/*
 * Animator update listener that scales a text view evenly on both axes to the animator's current
 * value; a value of 1.2 enlarges it by a fifth.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.support.design.internal.TextScale;
import android.widget.TextView;

public class TextScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final TextScale scale;
    final TextView view;

    public TextScaleUpdateListener(TextScale scale, TextView textView){
        this.scale = scale;
        this.view = textView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, or this cast fails.
        float value = (Float) animation.getAnimatedValue();
        view.setScaleX(value);
        view.setScaleY(value);
    }
}
