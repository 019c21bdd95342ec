/*
 * A full-size frame that shows a splash ad image with a rounded countdown badge and a skip label
 * in its top-right corner. showAdImage starts an RxJava interval that counts down once a second on
 * the main thread and calls the listener's countDownFinish at zero. Tapping the badge stops the
 * timer early and reports countDownFinish too. A single tap anywhere else stops the timer and,
 * only if an image has been shown, reports the tap position through onViewClick. The timer is
 * disposed when the view is detached from the window.
 */
package com.solviro.reader.thirdad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * <pre>
 *  欢迎页广告的View
 * </pre>
 */
public class CustomAdView extends FrameLayout {
    private ImageView ivAdImage;
    private LinearLayout llTimeDown;
    private GestureDetector gestureDetector;
    TextView tvCountDown;
    /**
     * Holds the running countdown subscription; it stays null until showAdImage is called with a
     * nonzero time.
     */
    Disposable timer;
    // 时间倒计时 默认3s
    private int duration = 3;
    // 当前图片是否存在
    boolean showImage = false;
    // 监听
    OnAdViewListener listener;

    public CustomAdView(@NonNull Context context) {
        this(context, null);
    }

    public CustomAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Field initializers run before the constructor body, so gestureListener is already set
        // when it is passed here.
        gestureDetector = new GestureDetector(getContext(), gestureListener);

        ivAdImage = new ImageView(getContext());
        ivAdImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivAdImage.setVisibility(GONE);

        initCountDownLayout();

        // The image is added first, so the badge added after it draws on top.
        addView(ivAdImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(llTimeDown);
    }

    // 初始化 时间倒计时
    private void initCountDownLayout() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(20);
        // A semi-transparent black, so the ad stays visible behind the badge.
        gradientDrawable.setColor(Color.parseColor("#66000000"));

        llTimeDown = new LinearLayout(getContext());
        llTimeDown.setOrientation(LinearLayout.HORIZONTAL);
        llTimeDown.setBackground(gradientDrawable);
        llTimeDown.setPadding(dip2px(9), dip2px(3), dip2px(9), dip2px(3));
        llTimeDown.setGravity(Gravity.CENTER_VERTICAL);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int margin = dip2px(15);
        // With no vertical gravity the badge sits at the top, giving the top-right corner with a
        // 15dp margin on each side.
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.setMargins(margin, margin, margin, margin);
        llTimeDown.setLayoutParams(layoutParams);

        tvCountDown = new TextView(getContext());
        tvCountDown.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvCountDown.setTextColor(Color.WHITE);
        // Placeholder text; the first tick replaces it at once with the bare number.
        tvCountDown.setText("1s");
        llTimeDown.addView(tvCountDown, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // This text view has no text and serves as a 1dp by 15dp white divider between the count
        // and the skip label.
        TextView textView = new TextView(getContext());
        textView.setBackgroundColor(Color.WHITE);
        textView.setHeight(dip2px( 15));
        textView.setWidth(dip2px(1));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = dip2px(5);
        params.rightMargin = dip2px( 5);
        llTimeDown.addView(textView, params);

        TextView tvJump = new TextView(getContext());
        tvJump.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvJump.setTextColor(Color.WHITE);
        tvJump.setText("跳过");
        llTimeDown.addView(tvJump, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Hidden until showAdImage is called with a nonzero time.
        llTimeDown.setVisibility(GONE);
        llTimeDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The badge is only made visible after TimeCountDown has assigned timer, so timer
                // is set by the time it can be clicked.
                timer.dispose();
                if (listener != null) {
                    listener.countDownFinish();
                }
            }
        });
    }

    // 显示广告图片
    public void showAdImage(Bitmap image, int time) {
        // A time of 0 starts no countdown and hides the badge, so countDownFinish will only come
        // from a tap on the badge.
        if (time != 0) {
            TimeCountDown(time);
            llTimeDown.setVisibility(VISIBLE);
        } else {
            llTimeDown.setVisibility(GONE);
        }
        // A null image hides the image view and leaves showImage as it was, so taps are only
        // reported if an earlier call showed an image.
        if (image != null) {
            ivAdImage.setVisibility(VISIBLE);
            ivAdImage.setImageBitmap(image);
            showImage = true;
        } else {
            ivAdImage.setVisibility(GONE);
        }
    }

    /**
     * 倒计时
     */
    private void TimeCountDown(final int time) {
        llTimeDown.setVisibility(VISIBLE);
        // 倒计时
        timer = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(time + 1)//循环的次数
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {

                    @Override
                    public void accept(Long aLong) {
                        // Example: with time 3, the tick aLong = 3 gives second 0, which triggers
                        // countDownFinish once.
                        int second = (int) (time - aLong);
                        tvCountDown.setText(second + "");
                        Log.i("welcome", "倒计时 time：" + second);
                        if (second==0){
                            if (listener != null){
                                listener.countDownFinish();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Null when no countdown was ever started.
        if (timer != null) {
            timer.dispose();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning true claims the whole gesture from the down event onward; otherwise the later
        // events would not reach this view and no tap would be detected.
        return true;
    }

    GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Any tap stops the countdown, so countDownFinish will not be reported from the timer
            // afterwards.
            if (timer != null) {
                timer.dispose();
            }
            if (listener != null && showImage) {
                float upX = e.getX();
                float upY = e.getY();
                listener.onViewClick(CustomAdView.this, upX, upY);
            }
            return super.onSingleTapUp(e);
        }
    };

    public void setOnAdViewClick(OnAdViewListener listener) {
        this.listener = listener;
    }

    public int dip2px(float dpValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 9dp at density 1.5 gives 13.5 + 0.5 = 14.
        return (int) (dpValue * scale + 0.5f);
    }

    public interface OnAdViewListener {
        void onViewClick(View view, float x, float y);

        void countDownFinish();
    }
}
