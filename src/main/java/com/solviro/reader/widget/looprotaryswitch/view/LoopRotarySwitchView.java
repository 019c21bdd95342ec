/*
 * Places every child on a horizontal circle. Each child gets an equal share of 360 degrees, offset
 * by currentAngle. Its horizontal shift is the sine of its angle times a third of the width, and
 * its scale and drawing order follow the cosine. rotateTo animates currentAngle and re-places the
 * children on each frame. A scroll handler created with the view is switched on while attached and
 * off on detach; its stepping logic lives in the handler subclass, which reads and sets the angle
 * through the static accessors.
 */
package com.solviro.reader.widget.looprotaryswitch.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import unnamed.LoopRotarySwitchScrollHandler;

/**
 * 3D carousel: the children stand evenly around a circle seen from the front; the front one is
 * largest and on top. While attached it turns one step every few seconds.
 */
public class LoopRotarySwitchView extends RelativeLayout {

    /**
     * Milliseconds between automatic steps, handed to the scroll handler.
     */
    private static final int SCROLL_INTERVAL = 3000;

    public enum AutoScrollDirection {
        left, right
    }

    /**
     * In degrees and never wrapped into 0-360 here; sin and cos accept any value.
     */
    private float currentAngle;
    private AutoScrollDirection autoScrollDirection = AutoScrollDirection.left;
    private final LoopRotarySwitchViewHandler scrollHandler = new LoopRotarySwitchScrollHandler(this, SCROLL_INTERVAL);
    private ValueAnimator rotateAnimator;

    public LoopRotarySwitchView(Context context) {
        super(context);
    }

    public LoopRotarySwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int getItemCount(LoopRotarySwitchView view) {
        return view.getChildCount();
    }

    public static AutoScrollDirection getAutoScrollDirection(LoopRotarySwitchView view) {
        return view.autoScrollDirection;
    }

    public static float getCurrentAngle(LoopRotarySwitchView view) {
        return view.currentAngle;
    }

    public static void setCurrentAngle(LoopRotarySwitchView view, float angle) {
        view.currentAngle = angle;
    }

    /**
     * Turns the carousel to angle in a short animation; onEnd, if given, runs when it stops.
     */
    public static void rotateTo(final LoopRotarySwitchView view, float angle, final Runnable onEnd) {
        // Cancelling first makes the new animation start from wherever the old one stopped,
        // because currentAngle holds the last animated value. Cancelling also fires the old
        // animation's end listener, so its onEnd still runs.
        if (view.rotateAnimator != null) {
            view.rotateAnimator.cancel();
        }
        view.rotateAnimator = ValueAnimator.ofFloat(view.currentAngle, angle);
        view.rotateAnimator.setDuration(300);
        view.rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Every frame stores the angle and re-places all children, so the carousel moves
                // smoothly for the whole 300 ms.
                view.currentAngle = (Float) animation.getAnimatedValue();
                view.placeChildren();
            }
        });
        view.rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        view.rotateAnimator.start();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Re-applied after every layout because the radius depends on the current width.
        placeChildren();
    }

    private void placeChildren() {
        int count = getChildCount();
        // For example, a width of 900 gives a radius of 300.
        float radius = getWidth() / 3f;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Example with 4 children at angle 0: the children sit at 0, 90, 180 and 270 degrees.
            // Child 0 has shift 0 and scale 1.0, at the front. Child 1 has shift +300 and scale
            // 0.8. Child 2 has shift 0 and scale 0.6, at the back.
            double radians = Math.toRadians(currentAngle + 360f * i / count);
            // depth is 1 at the front of the circle and -1 at the back.
            float depth = (float) Math.cos(radians);
            // Maps depth from -1..1 onto scale 0.6..1.0.
            float scale = 0.6f + 0.4f * (depth + 1) / 2;
            child.setTranslationX((float) (radius * Math.sin(radians)));
            child.setScaleX(scale);
            child.setScaleY(scale);
            // A higher z draws the child above its siblings, so the front child covers the ones
            // behind it.
            child.setTranslationZ(depth);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the timed stepping only while the view is in a window.
        scrollHandler.setLoop(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops stepping before detaching, so no step runs against a view that has left the
        // window.
        scrollHandler.setLoop(false);
        super.onDetachedFromWindow();
    }
}
