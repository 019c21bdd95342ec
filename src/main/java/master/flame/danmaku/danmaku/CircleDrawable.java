/*
 * Draws a bitmap cut to a circle by filling a circle with an anti-aliased paint that carries a
 * BitmapShader. onBoundsChange maps the bitmap onto the square of side min(width, height) at the
 * top-left of the bounds, and draw fills the circle inscribed in that same square, so both methods
 * must compute the size the same way.
 */
package master.flame.danmaku.danmaku;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 圆形头像，图片缩放后铺满bounds左侧的正方形区域
 */
public class CircleDrawable extends Drawable {

    private final Bitmap bitmap;
    private final Paint paint;

    public CircleDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP repeats edge pixels outside the bitmap. The scaling in onBoundsChange keeps the
        // circle inside the image.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int size = Math.min(bounds.width(), bounds.height());
        Matrix matrix = new Matrix();
        // Width and height are scaled separately, so a non-square bitmap is stretched rather than
        // cropped. For example, a 200x100 bitmap in 80x120 bounds gets size 80 and scales 0.4 by
        // 0.8, giving an 80x80 image.
        matrix.setScale(size / (float) bitmap.getWidth(), size / (float) bitmap.getHeight());
        // Shader coordinates are canvas coordinates, so the image is moved to the bounds origin to
        // line up with the circle that draw paints.
        matrix.postTranslate(bounds.left, bounds.top);
        paint.getShader().setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        // The centre is radius pixels in from the left and top edges, which keeps the circle in
        // the left or top square of wide or tall bounds.
        canvas.drawCircle(bounds.left + radius, bounds.top + radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }
}
