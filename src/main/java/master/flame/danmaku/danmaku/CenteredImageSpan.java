/*
 * Draws a drawable as an inline span that is vertically centred on the surrounding text. getSize
 * reports the drawable's width and gives the line the paint's own font metrics, so the image does
 * not change the line height. draw shifts the canvas so the drawable's middle lines up with the
 * text's middle. Both methods read the drawable through a weakly held cache.
 */
package master.flame.danmaku.danmaku;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * 居中显示的ImageSpan
 */
public class CenteredImageSpan extends ImageSpan {

    /**
     * 构建对象.
     *
     * @param b drawable
     */
    public CenteredImageSpan(final Drawable b) {
        super(b);
    }

    /**
     * Copies the paint's ascent, descent, top and bottom into the out metrics when they are asked
     * for, so the line keeps the text's height. The width is the right edge of the drawable's
     * bounds.
     */
    @Override
    public int getSize(final Paint paint, final CharSequence text, final int start, final int end,
                       final Paint.FontMetricsInt fontMetricsInt) {
        Rect rect = getCachedDrawable().getBounds();
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            fontMetricsInt.ascent = fmPaint.ascent;
            fontMetricsInt.descent = fmPaint.descent;

            fontMetricsInt.top = fmPaint.top;
            fontMetricsInt.bottom = fmPaint.bottom;
        }
        return rect.right;
    }

    /**
     * The canvas is saved and restored around the translate, so the shift does not leak into later
     * drawing on the same canvas.
     */
    @Override
    public void draw(@NonNull final Canvas canvas,
                     final CharSequence text,
                     final int start,
                     final int end,
                     final float x,
                     final int top,
                     final int y,
                     final int bottom, @NonNull final Paint paint) {
        Drawable d = getCachedDrawable();
        canvas.save();
        int drawableHeight = d.getIntrinsicHeight();
        int fmAsent = paint.getFontMetricsInt().ascent;
        int dFontDescent = paint.getFontMetricsInt().descent;
        int transY = bottom - d.getBounds().bottom;
        // Example: bottom 100, bounds bottom 40, height 40, ascent -30, descent 8 gives 60 + (40 -
        // 8 - 30) / 2 = 61. When bottom is the baseline plus descent, the image's middle lands on
        // the text's middle. Integer division drops any half pixel.
        transY += (drawableHeight - dFontDescent + fmAsent) / 2;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }

    /**
     * Reuses the drawable while the weak reference still holds it. Otherwise it fetches the
     * drawable again from getDrawable and caches it.
     */
    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = drawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            drawableRef = new WeakReference<>(d);
        }

        return d;
    }

    private WeakReference<Drawable> drawableRef;
}
