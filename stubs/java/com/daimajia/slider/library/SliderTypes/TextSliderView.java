/*
 * Stand-in for AndroidImageSlider's com.daimajia.slider.library.SliderTypes.TextSliderView (the app
 * used a modified build of that library, which is not served): the image filling the slide, the
 * description on a dark bar along its bottom.
 */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;

public class TextSliderView extends BaseSliderView {

    public TextSliderView(Context context) {
        super(context);
    }

    /**
     * Builds the slide in code, where the library's TextSliderView inflates it from a layout
     * resource and loads its image with Picasso, drawn by the chosen scale type.
     */
    @Override
    protected View createView() {
        FrameLayout slide = new FrameLayout(mContext);
        slide.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView image = new ImageView(mContext);
        slide.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        loadImage(url, image);

        TextView text = new TextView(mContext);
        text.setTag(DescriptionAnimation.DESCRIPTION_TAG);
        text.setText(description);
        text.setTextColor(Color.WHITE);
        text.setTextSize(14);
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setBackgroundColor(0x77000000);
        text.setPadding(dp(10), dp(6), dp(10), dp(6));
        text.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
        slide.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return slide;
    }
}
