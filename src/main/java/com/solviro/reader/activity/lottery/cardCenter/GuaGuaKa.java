/*
 * Draws a scratch-off cover into an offscreen bitmap and erases it along the user's finger path.
 * onMeasure sizes the bitmap and paints the cover, onTouchEvent extends scratchPath and
 * invalidates, and onDraw erases the whole path with DST_OUT before drawing the bitmap. The
 * scratched state therefore lives in the path, not in the bitmap. When the finger lifts, a
 * ScratchAreaChecker built with this view runs on a new thread. Static accessors let code outside
 * the class read the bitmap and listener and set the completion flag, and resetCanvas clears the
 * path and repaints the cover for another round.
 */
package com.solviro.reader.activity.lottery.cardCenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solviro.reader.R;

import unnamed.ScratchAreaChecker;

public class GuaGuaKa extends View {
    private OnCompleteAreaListener completeAreaListener;
    private Bitmap bitmap;
    private Canvas canvas;
    /**
     * Once true, onDraw paints nothing, so no cover shows until resetCanvas clears the flag.
     */
    private boolean isComplete;

    /**
     * Last touch point; ACTION_MOVE measures from it to decide whether to extend the path.
     */
    private int lastX;
    private int lastY;
    private Paint strokePaint = new Paint();
    private Path scratchPath = new Path();

    /**
     * 底部剩余张数提示文字的画笔
     */
    private Paint hintPaint = new Paint();
    private Paint titlePaint = new Paint();
    private Rect hintBounds = new Rect();
    private Rect titleBounds = new Rect();
    private String titleText = "刮我有惊喜";
    private String smallText = "你当前有 张刮刮卡";

    public static Bitmap getBitmap(GuaGuaKa view) {
        return view.bitmap;
    }

    public static OnCompleteAreaListener getCompleteAreaListener(GuaGuaKa view) {
        return view.completeAreaListener;
    }

    /**
     * Returns the value it stored, so a caller can set and test the flag in one expression.
     */
    public static boolean setComplete(GuaGuaKa view, boolean isComplete) {
        view.isComplete = isComplete;
        return isComplete;
    }

    public GuaGuaKa(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        init();
    }
    public GuaGuaKa(Context context){
        this(context,null);
    }
    public GuaGuaKa(Context context,AttributeSet attrs){
        this(context,attrs,0);
    }
    private void init(){
        scratchPath = new Path();
        initScratchPaint();
        initHintPaint();
        initTitlePaint();
    }
    private void initHintPaint(){
        hintPaint.setStyle(Paint.Style.FILL);
        hintPaint.setColor(getResources().getColor(R.color.grey_dark7));
        hintPaint.setTextSize(30);
        // Bounds are measured once here so drawCover can center the hint; setSmallText measures
        // again after changing the text.
        hintPaint.getTextBounds(smallText,0,smallText.length(),hintBounds);
    }
    private void initTitlePaint(){
        titlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(60);
        titlePaint.setColor(Color.BLACK);
        titlePaint.getTextBounds(titleText,0,titleText.length(),titleBounds);
    }
    @Override protected void onDraw(Canvas canvas) {
        // eraseScratch writes into the bitmap, so it must run before the bitmap is drawn for the
        // newest stroke to show.
        if(!isComplete){
            eraseScratch();
            canvas.drawBitmap(bitmap,0,0,null);
        }
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each measure pass replaces the bitmap with a fresh full cover, and earlier scratches
        // reappear at the next onDraw because the whole path is erased again. The canvas stays
        // null until the first measure, which setSmallText checks.
        bitmap = Bitmap.createBitmap(getMeasuredWidth(),getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        drawCover();
    }
    private void drawCover(){
        // 背景底色
        strokePaint.setStyle(Paint.Style.FILL);
        // The shared paint still carries DST_OUT from eraseScratch, so style and transfer mode are
        // reset first; otherwise the background fill would erase instead of paint.
        strokePaint.setXfermode(null);
        canvas.drawRoundRect(new RectF(0,0,getMeasuredWidth(),getMeasuredHeight()),30,30,strokePaint);
        // 背景图
        canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.card_gift_bg),
                null,new RectF(0,0,getMeasuredWidth(),getMeasuredHeight()),null);
        // Centers the title: with width 600 and a title 300 px wide, x is 600/2 - 300/2 = 150, and
        // the baseline sits half the text height below the middle.
        canvas.drawText(titleText,getMeasuredWidth()/2-titleBounds.width()/2,
                getMeasuredHeight()/2+titleBounds.height()/2,titlePaint);
        // The hint is centered horizontally, with its baseline 80 px below the vertical middle.
        canvas.drawText(smallText,getMeasuredWidth()/2-hintBounds.width()/2,
                getMeasuredHeight()/2+80,hintPaint);
    }
    private void initScratchPaint(){
        strokePaint.setColor(Color.parseColor("#c0c0c0"));
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        // The 50 px round-capped stroke sets how wide each scratch line clears.
        strokePaint.setStrokeWidth(50);
    }
    private void eraseScratch(){
        strokePaint.setStyle(Paint.Style.STROKE);
        // DST_OUT clears the bitmap wherever the path is stroked, leaving the cover transparent
        // there.
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawPath(scratchPath,strokePaint);
    }

    /**
     * 设置剩余刮刮卡张数的提示文字
     */
    public void setSmallText(String smallTitle){
        this.smallText = "您当前有"+smallTitle+"张刮刮卡";
        hintPaint.getTextBounds(smallText,0,smallText.length(),hintBounds);
        if(canvas != null){
            drawCover();
        }
        invalidate();
    }

    /**
     * 重置画布
     */
    public void resetCanvas(){
        isComplete = false;
        invalidate();
        // Without clearing the path, the next onDraw would erase the old strokes again from the
        // fresh cover.
        scratchPath.reset();
        drawCover();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = ((int) event.getX());
        int y = ((int) event.getY());

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                lastX = x;
                lastY = y;
                scratchPath.moveTo(lastX, lastY);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int dx = Math.abs(x - lastX);
                int dy = Math.abs(y - lastY);
                // A move of 3 px or less on both axes adds no segment, yet lastX and lastY still
                // advance; for example, going from (100,100) to (102,103) draws nothing.
                if (dx > 3 || dy > 3) {
                    scratchPath.lineTo(x, y);
                }
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_UP:
                // The check runs off the UI thread, using the runnable that was given this view at
                // construction.
                new Thread(completeRunnable).start();
                break;
                default:
                    break;
        }
        invalidate();
        // Returning true keeps the rest of the gesture coming to this view after ACTION_DOWN.
        return true;
    }

    private Runnable completeRunnable = new ScratchAreaChecker(this);


    public void setOnCompleteAreaListener(OnCompleteAreaListener completeAreaListener){
        this.completeAreaListener = completeAreaListener;
    }

    /**
     * This class only stores the listener; static getCompleteAreaListener hands it to outside
     * code.
     */
    public interface OnCompleteAreaListener{
        void setGuaGuaViewGone();
    }
}
