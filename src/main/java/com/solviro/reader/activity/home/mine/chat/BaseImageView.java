/*
 * Masks an ImageView's normal drawing: onDraw renders the image into an offscreen layer and
 * composites the subclass's mask over it with DST_IN. The mask is fetched lazily and cached until
 * the size changes.
 */
package com.solviro.reader.activity.home.mine.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn through a mask: only the pixels where the subclass's getBitmap() is opaque are
 * shown. A null mask draws the image as it is.
 */
public abstract class BaseImageView extends ImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap mask;

    public BaseImageView(Context context) {
        super(context);
        initPaint();
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        // DST_IN keeps the image already drawn, scaled by the mask's alpha, and discards the
        // mask's own color.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * The mask for the view's current size.
     */
    public abstract Bitmap getBitmap();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Dropping the cache makes the next onDraw ask getBitmap for a mask of the new size.
        mask = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no image or a zero size, the view draws plainly without building a mask.
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        if (mask == null) {
            mask = getBitmap();
        }
        if (mask == null) {
            super.onDraw(canvas);
            return;
        }
        // The layer limits DST_IN to this view's pixels; without it the mask would also cut away
        // what the canvas already held below. restoreToCount composites the result back.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        canvas.drawBitmap(mask, 0, 0, maskPaint);
        canvas.restoreToCount(layer);
    }
}
