/*
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer
 * (the library is not served): lays the danmaku's text out with its spans (image spans included),
 * inside its padding, over the background drawBackground paints (nothing here; subclasses draw one).
 */
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.Map;
import java.util.WeakHashMap;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SpannedCacheStuffer extends BaseCacheStuffer {

    private final Map<BaseDanmaku, StaticLayout> layouts = new WeakHashMap<BaseDanmaku, StaticLayout>();
    private final Paint underlinePaint = new Paint();

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        CharSequence text = danmaku.text != null ? danmaku.text : "";
        TextPaint textPaint = new TextPaint(paint);
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, textPaint));
        StaticLayout layout = new StaticLayout(text, textPaint, Math.max(1, width), Layout.Alignment.ALIGN_NORMAL,
                1f, 0f, false);
        layouts.put(danmaku, layout);
        danmaku.paintWidth = layout.getWidth() + 2 * danmaku.padding;
        danmaku.paintHeight = layout.getHeight() + 2 * danmaku.padding;
    }

    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
        StaticLayout layout = layouts.get(danmaku);
        if (layout == null) {
            return;
        }
        drawBackground(danmaku, canvas, left, top);
        canvas.save();
        canvas.translate(left + danmaku.padding, top + danmaku.padding);
        layout.draw(canvas);
        if (danmaku.underlineColor != 0) {
            underlinePaint.setColor(danmaku.underlineColor);
            canvas.drawLine(0, layout.getHeight(), layout.getWidth(), layout.getHeight(), underlinePaint);
        }
        canvas.restore();
    }
}
