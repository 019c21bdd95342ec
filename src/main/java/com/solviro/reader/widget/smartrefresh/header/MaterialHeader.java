/*
 * Shows a CircularProgressDrawable as its image and drives it from a pull-to-refresh host.
 * onPulling grows the arc and the arrow with the pull. onRefreshStarted hides the arrow and starts
 * the spin, and onRefreshFinished stops the spin and brings the arrow back. The refreshing flag
 * lets the spin resume when the view is attached again, because detaching stops the animation.
 */
package com.solviro.reader.widget.smartrefresh.header;

import android.content.Context;
import android.support.v4.widget.CircularProgressDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Material style refresh header: a round progress spinner that grows with the pull and turns
 * while refreshing.
 */
public class MaterialHeader extends ImageView {

    private final CircularProgressDrawable progress;

    /**
     * Remembered so that onAttachedToWindow can restart the spin after a detach.
     */
    private boolean refreshing;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new CircularProgressDrawable(context);
        progress.setStyle(CircularProgressDrawable.DEFAULT);
        progress.setArrowEnabled(true);
        setImageDrawable(progress);
    }

    public void setColorSchemeColors(int... colors) {
        progress.setColorSchemeColors(colors);
    }

    /**
     * How far the user has pulled, 0 to 1 of the distance that starts a refresh.
     */
    public void onPulling(float percent) {
        // Clamps at 1, so a pull past the trigger stops growing. For example, percent 0.5 gives
        // end trim 0.4, arrow scale 0.5 and rotation 0.25.
        float p = Math.min(1f, percent);
        progress.setStartEndTrim(0f, 0.8f * p);
        progress.setArrowScale(p);
        progress.setProgressRotation(0.5f * p);
    }

    public void onRefreshStarted() {
        refreshing = true;
        progress.setArrowEnabled(false);
        progress.start();
    }

    public void onRefreshFinished() {
        refreshing = false;
        progress.stop();
        progress.setArrowEnabled(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (refreshing) {
            progress.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animation before detaching so it does not keep running off-screen.
        progress.stop();
        super.onDetachedFromWindow();
    }
}
