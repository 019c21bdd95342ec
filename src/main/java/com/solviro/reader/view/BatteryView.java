/*
 * Scales every part from the view's current width and height on each draw. setColor and setPower
 * store a value and invalidate, so the next draw uses it.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 阅读页的电量图标：外框、正极和按电量填充的内部
 */
public class BatteryView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.GRAY;
    private int power = 100;

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    /**
     * @param power 电量百分比
     */
    public void setPower(int power) {
        this.power = Math.max(0, Math.min(100, power));
        invalidate();
    }

    public int getPower() {
        return power;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is at least 1 px, so small views still show the outline.
        float stroke = Math.max(1, getHeight() / 12f);
        float headWidth = getWidth() / 12f;
        float bodyRight = getWidth() - headWidth;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // Insetting by half the stroke keeps the whole line inside the view.
        canvas.drawRect(new RectF(stroke / 2, stroke / 2, bodyRight - stroke / 2, getHeight() - stroke / 2), paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(bodyRight, getHeight() / 3f, getWidth(), getHeight() * 2 / 3f, paint);
        float inner = stroke * 2;
        // With a width of 120 and a height of 60, the stroke is 5, the head 10, the body's right
        // edge 110 and the inset 10; power 50 fills (110 - 20) × 0.5 = 45 px, from x 10 to 55.
        float fillWidth = (bodyRight - inner * 2) * power / 100f;
        canvas.drawRect(inner, inner, inner + fillWidth, getHeight() - inner, paint);
    }
}
