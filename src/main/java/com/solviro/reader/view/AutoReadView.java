/*
 * Builds the auto-read control panel in code: a row of three equal buttons for slower, current
 * speed and faster, with a full-width quit button below. Clicks only go to the listener. The panel
 * never changes speed itself, so the listener must call setSpeed for the shown number and the
 * button states to follow.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自动阅读控制面板：减速、速度、加速、退出
 */
public class AutoReadView extends LinearLayout implements View.OnClickListener {

    public static final int MIN_SPEED = 1;
    public static final int MAX_SPEED = 10;

    private TextView slowDownView;
    private TextView speedView;
    private TextView speedUpView;
    private TextView quitView;
    private IAutoReadViewListener listener;
    /**
     * Starts at 6, which lies within MIN_SPEED and MAX_SPEED, until setSpeed is called.
     */
    private int speed = 6;

    public AutoReadView(Context context) {
        super(context);
        initView(context);
    }

    public AutoReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F2333333"));
        // Converts 15 dp into pixels, giving 30 px at a density of 2; the same value is reused
        // below as the quit button's top margin.
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        LinearLayout speedRow = new LinearLayout(context);
        speedRow.setGravity(Gravity.CENTER_VERTICAL);
        slowDownView = createButton(context, "减速");
        speedView = createButton(context, "");
        speedUpView = createButton(context, "加速");
        // A width of 0 with a weight of 1 gives each of the three buttons a third of the row.
        speedRow.addView(slowDownView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        speedRow.addView(speedView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        speedRow.addView(speedUpView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(speedRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        quitView = createButton(context, "退出自动阅读");
        LayoutParams quitParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        quitParams.topMargin = padding;
        addView(quitView, quitParams);
        // This call must come last, after all three row views exist, because showSpeed writes to
        // speedView and enables the side buttons.
        showSpeed();
    }

    private TextView createButton(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(this);
        return view;
    }

    public void setListener(IAutoReadViewListener listener) {
        this.listener = listener;
    }

    /**
     * 速度限制在MIN_SPEED到MAX_SPEED之间
     */
    public void setSpeed(int speed) {
        // A value of 12 becomes 10, and 0 becomes 1.
        this.speed = Math.max(MIN_SPEED, Math.min(MAX_SPEED, speed));
        showSpeed();
    }

    public int getSpeed() {
        return speed;
    }

    private void showSpeed() {
        speedView.setText("速度 " + speed);
        // At either bound that button is disabled, and a disabled view sends no click, so the
        // listener is never asked to go past the limit.
        slowDownView.setEnabled(speed > MIN_SPEED);
        speedUpView.setEnabled(speed < MAX_SPEED);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks do nothing; the speed display also carries this click
        // listener but matches no branch.
        if (listener == null) {
            return;
        }
        if (v == slowDownView) {
            listener.onClickAutoSlowDown();
        } else if (v == speedUpView) {
            listener.onClickAutoSpeedUp();
        } else if (v == quitView) {
            listener.onClickAutoQuit();
        }
    }

    public interface IAutoReadViewListener {

        void onClickAutoSlowDown();

        void onClickAutoSpeedUp();

        void onClickAutoQuit();
    }
}
