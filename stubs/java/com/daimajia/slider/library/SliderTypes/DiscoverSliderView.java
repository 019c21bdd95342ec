/*
 * Stand-in for the DiscoverSliderView the app added to its modified AndroidImageSlider (not served):
 * the discover page's banner slide, an image with its description bar.
 */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;

public class DiscoverSliderView extends TextSliderView {

    public DiscoverSliderView(Context context) {
        super(context);
    }
}
