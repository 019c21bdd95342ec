/*
 * Stand-in for AndroidImageSlider's com.daimajia.slider.library.SliderLayout (the app used a
 * modified build of that library, which is not served). Written from the app's callers: its slides
 * are shown in a pager (built in code) with a row of dots at the bottom; auto-cycle turns to the
 * next slide every duration ms, from the last back to the first. stop ends cycling; pause holds it
 * (as does a finger on the slider) until recover. A slide coming into view plays the custom
 * animation.
 */
package com.daimajia.slider.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's slider, this one builds its pager and dots in code instead of inflating a
 * layout. Its pager stops at the last slide instead of wrapping endlessly, so a swipe cannot go
 * straight from the last slide to the first.
 */
public class SliderLayout extends RelativeLayout {

    /**
     * Holds just two of the library's many page transformers.
     */
    public enum Transformer {
        Default,
        /** Pages turn about their vertical middle as they slide. */
        Tablet
    }

    /**
     * Holds only two of the library's indicator positions; the top and left placements are absent.
     */
    public enum PresetIndicators {
        Center_Bottom,
        Right_Bottom
    }

    private final List<BaseSliderView> sliders = new ArrayList<BaseSliderView>();
    private final ViewPagerEx pager;
    private final LinearLayout indicator;
    private DescriptionAnimation animation;
    private long duration = 4000;
    private boolean cycling;
    private boolean paused;

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return sliders.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = sliders.get(position).getView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            if (sliders.size() > 1) {
                // From the last slide this scrolls back across every slide to reach the first,
                // because the pager here does not wrap as the library's does.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % sliders.size(), true);
            }
            schedule();
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPagerEx(context);
        pager.setId(View.generateViewId());
        pager.setAdapter(adapter);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        addView(indicator);
        setPresetIndicator(PresetIndicators.Center_Bottom);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots();
                if (animation != null && position < sliders.size()) {
                    animation.onNextItemAppear(sliders.get(position).getView());
                }
            }
        });
    }

    public void addSlider(BaseSliderView slider) {
        sliders.add(slider);
        slidersChanged();
    }

    public void addSliders(List<BaseSliderView> newSliders) {
        sliders.addAll(newSliders);
        slidersChanged();
    }

    public void removeAllSliders() {
        sliders.clear();
        slidersChanged();
    }

    public int getAdapterItemCount() {
        return sliders.size();
    }

    public void setPresetTransformer(Transformer transformer) {
        if (transformer == Transformer.Tablet) {
            pager.setPageTransformer(false, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    page.setPivotX(page.getWidth() / 2f);
                    page.setPivotY(page.getHeight() / 2f);
                    page.setRotationY(-30f * Math.max(-1f, Math.min(1f, position)));
                }
            });
        } else {
            pager.setPageTransformer(false, null);
        }
    }

    public void setPresetIndicator(PresetIndicators preset) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(preset == PresetIndicators.Right_Bottom ? ALIGN_PARENT_RIGHT : CENTER_HORIZONTAL);
        params.setMargins(dp(8), dp(8), dp(8), dp(8));
        indicator.setLayoutParams(params);
    }

    /**
     * Returns the plain LinearLayout of dots, where the library returns its own PagerIndicator
     * view.
     */
    public View getPagerIndicator() {
        return indicator;
    }

    public void setCustomAnimation(DescriptionAnimation animation) {
        this.animation = animation;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void addOnPageChangeListener(ViewPagerEx.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    public void startAutoCycle() {
        cycling = true;
        paused = false;
        schedule();
    }

    public void stopAutoCycle() {
        cycling = false;
        paused = false;
        removeCallbacks(cycle);
    }

    public void pauseAutoCycle() {
        if (cycling) {
            paused = true;
            removeCallbacks(cycle);
        }
    }

    public void recoverCycle() {
        if (cycling && paused) {
            paused = false;
            schedule();
        }
    }

    private void schedule() {
        removeCallbacks(cycle);
        if (cycling && !paused) {
            postDelayed(cycle, duration);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(cycle);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }

    private void slidersChanged() {
        adapter.notifyDataSetChanged();
        indicator.removeAllViews();
        for (int i = 0; i < sliders.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(7), dp(7));
            params.setMargins(dp(3), 0, dp(3), 0);
            indicator.addView(dot, params);
        }
        updateDots();
    }

    private void updateDots() {
        int current = pager.getCurrentItem();
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == current ? Color.WHITE : 0x88FFFFFF);
            indicator.getChildAt(i).setBackground(shape);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
