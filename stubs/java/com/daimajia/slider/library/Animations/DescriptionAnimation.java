/*
 * Stand-in for AndroidImageSlider's com.daimajia.slider.library.Animations.DescriptionAnimation (the
 * app used a modified build of that library, which is not served): when a slide comes into view,
 * its description bar (the view tagged DESCRIPTION_TAG) rises and fades in.
 */
package com.daimajia.slider.library.Animations;

import android.view.View;

public class DescriptionAnimation {

    public static final String DESCRIPTION_TAG = "slider_description";

    public void onNextItemAppear(View slide) {
        View description = slide.findViewWithTag(DESCRIPTION_TAG);
        if (description == null || description.getVisibility() != View.VISIBLE) {
            return;
        }
        description.setAlpha(0f);
        description.setTranslationY(description.getHeight());
        description.animate().alpha(1f).translationY(0f).setDuration(400).start();
    }
}
