package com.solviro.reader.widget.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solviro.reader.util.DensityUtil;

import unnamed.CropWindowHelper;

/**
 * Shows an image fitted into the view with a crop window over it; dragging a corner or an edge
 * resizes the window, dragging inside moves it. getCroppedImage cuts the window's part out of the
 * image.
 */
public class CropImageView extends View {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    public enum CropShape {
        RECTANGLE, OVAL
    }

    private Bitmap bitmap;
    private CropImageOptions options = new CropImageOptions();
    private final CropWindowHelper cropWindowHelper = new CropWindowHelper();
    private CropWindowMoveHandler moveHandler;
    // Where the image is drawn, in view coordinates.
    private final RectF imageRect = new RectF();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    private final float touchRadius;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchRadius = DensityUtil.dip2px(context, 24);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DensityUtil.dip2px(context, 2));
        borderPaint.setColor(Color.WHITE);
        guidelinePaint.setStrokeWidth(1);
        guidelinePaint.setColor(0xAAFFFFFF);
        dimPaint.setColor(0xB0000000);
    }

    public void setOptions(CropImageOptions options) {
        this.options = options;
        cropWindowHelper.setOptions(options);
        resetCropRect();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetCropRect();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetCropRect();
    }

    private float getAspectRatio() {
        return (float) options.aspectRatioX / options.aspectRatioY;
    }

    /**
     * Fits the image into the view and puts the crop window in its middle, a tenth in from its edges.
     */
    private void resetCropRect() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            invalidate();
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - width) / 2, (getHeight() - height) / 2, (getWidth() + width) / 2, (getHeight() + height) / 2);
        // The helper measures result sizes in image pixels per view pixel.
        cropWindowHelper.setFrame(width, height, 1 / scale, 1 / scale);

        float windowWidth = width * 0.8f;
        float windowHeight = height * 0.8f;
        if (options.fixAspectRatio) {
            if (windowWidth / windowHeight > getAspectRatio()) {
                windowWidth = windowHeight * getAspectRatio();
            } else {
                windowHeight = windowWidth / getAspectRatio();
            }
        }
        cropWindowHelper.setCropRect(new RectF(imageRect.centerX() - windowWidth / 2, imageRect.centerY() - windowHeight / 2,
                imageRect.centerX() + windowWidth / 2, imageRect.centerY() + windowHeight / 2));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
        RectF window = cropWindowHelper.getCropRect();
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, window.top, dimPaint);
        canvas.drawRect(imageRect.left, window.bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, window.top, window.left, window.bottom, dimPaint);
        canvas.drawRect(window.right, window.top, imageRect.right, window.bottom, dimPaint);
        if (options.cropShape == CropShape.OVAL) {
            canvas.drawOval(window, borderPaint);
        } else {
            canvas.drawRect(window, borderPaint);
        }
        if (options.guidelines == Guidelines.ON || (options.guidelines == Guidelines.ON_TOUCH && moveHandler != null)) {
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3;
                float y = window.top + window.height() * i / 3;
                canvas.drawLine(x, window.top, x, window.bottom, guidelinePaint);
                canvas.drawLine(window.left, y, window.right, y, guidelinePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moveHandler = cropWindowHelper.getMoveHandler(event.getX(), event.getY(), touchRadius, options.cropShape);
                if (moveHandler != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    invalidate();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (moveHandler != null) {
                    RectF window = cropWindowHelper.getCropRect();
                    moveHandler.move(window, event.getX(), event.getY(), imageRect, options.fixAspectRatio, getAspectRatio());
                    cropWindowHelper.setCropRect(window);
                    invalidate();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveHandler = null;
                invalidate();
                return true;
        }
        return false;
    }

    /**
     * The part of the image under the crop window, in the image's own pixels.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null || imageRect.width() == 0) {
            return null;
        }
        RectF window = cropWindowHelper.getCropRect();
        float scale = bitmap.getWidth() / imageRect.width();
        int left = Math.max(0, Math.round((window.left - imageRect.left) * scale));
        int top = Math.max(0, Math.round((window.top - imageRect.top) * scale));
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(window.width() * scale)));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(window.height() * scale)));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }
}
