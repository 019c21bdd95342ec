/*
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.ui.widget.DanmakuView (the library is not
 * served). Written from the app's callers: a view that keeps the danmakus added to it and, once
 * started and while shown, scrolls each one from the right edge to the left from its time on, in
 * rows under the context's limits, drawn by the context's stuffer. Its clock (getCurrentTime) runs
 * from start(), stands still while paused. A tap on danmakus goes to the click listener; other
 * touches pass through to the views below.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {

    /** A danmaku on screen: the row it runs in and the clock time it entered at. */
    private static class Shown {
        final BaseDanmaku danmaku;
        final int row;
        final long start;

        Shown(BaseDanmaku danmaku, int row, long start) {
            this.danmaku = danmaku;
            this.row = row;
            this.start = start;
        }
    }

    private DanmakuContext config;
    private DrawHandler.Callback callback;
    private IDanmakuView.OnDanmakuClickListener clickListener;
    private final Danmakus waiting = new Danmakus();
    private final List<Shown> shown = new ArrayList<Shown>();
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private long startUptime;
    private long pausedTime;
    private float rowHeight;
    private boolean showFps;
    private long lastFrame;
    private Danmakus touched;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void setOnDanmakuClickListener(IDanmakuView.OnDanmakuClickListener listener) {
        clickListener = listener;
    }

    public void showFPS(boolean show) {
        showFps = show;
    }

    /** Every frame is drawn afresh here, so there is no cache to turn on or off. */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    /** Reads the parser's danmakus, then tells the callback, on the main looper, that it is prepared. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        config = context;
        parser.setConfig(context);
        for (BaseDanmaku danmaku : parser.getDanmakus()) {
            waiting.addItem(danmaku);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (config == null) {
                    return;
                }
                prepared = true;
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    /** Starts the clock from 0. */
    public void start() {
        started = true;
        paused = false;
        startUptime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void pause() {
        if (started && !paused) {
            pausedTime = getCurrentTime();
            paused = true;
        }
    }

    public void resume() {
        if (started && paused) {
            startUptime = SystemClock.uptimeMillis() - pausedTime;
            paused = false;
            invalidate();
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return paused ? pausedTime : SystemClock.uptimeMillis() - startUptime;
    }

    /** With duplicate merging on, a text already waiting or on screen is not added again. */
    public void addDanmaku(BaseDanmaku danmaku) {
        if (config != null && config.duplicateMergingEnabled && hasText(danmaku.text)) {
            return;
        }
        waiting.addItem(danmaku);
        invalidate();
    }

    /** Measures the danmaku again (its text may have changed) and redraws. */
    public void invalidateDanmaku(BaseDanmaku danmaku, boolean remeasure) {
        danmaku.paintWidth = -1;
        invalidate();
    }

    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        waiting.clear();
        if (isClearDanmakusOnScreen) {
            for (Shown item : shown) {
                config.cacheStuffer.release(item.danmaku);
            }
            shown.clear();
        }
        invalidate();
    }

    public void release() {
        removeAllDanmakus(true);
        config = null;
        prepared = false;
        started = false;
        paused = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started || config == null) {
            return;
        }
        long now = getCurrentTime();
        int width = getWidth();
        placeWaiting(now, width);
        Iterator<Shown> it = shown.iterator();
        while (it.hasNext()) {
            Shown item = it.next();
            BaseDanmaku danmaku = item.danmaku;
            if (danmaku.paintWidth < 0) {
                measure(danmaku);
            }
            float left = left(item, now, width);
            if (left + danmaku.paintWidth < 0) {
                it.remove();
                config.cacheStuffer.release(danmaku);
                continue;
            }
            config.cacheStuffer.drawDanmaku(danmaku, canvas, left, item.row * rowHeight);
        }
        if (showFps) {
            long frame = SystemClock.uptimeMillis();
            textPaint.setColor(Color.RED);
            textPaint.setTextSize(30);
            canvas.drawText("fps " + (frame > lastFrame ? 1000 / (frame - lastFrame) : 0), 10,
                    getHeight() - 10, textPaint);
            lastFrame = frame;
        }
        if (!paused && (!shown.isEmpty() || !waiting.isEmpty())) {
            postInvalidateOnAnimation();
        }
    }

    /**
     * Puts each danmaku whose time has come into the first free row. Where no row is free it waits,
     * if its type must not overlap and its priority is 0, else it takes the row that frees first.
     * One that waited longer than its duration is dropped. The stuffer's proxy hears of each one placed.
     */
    private void placeWaiting(long now, int width) {
        Iterator<BaseDanmaku> it = waiting.iterator();
        while (it.hasNext()) {
            BaseDanmaku danmaku = it.next();
            if (danmaku.getTime() > now) {
                break;
            }
            if (now - danmaku.getTime() > danmaku.duration.value) {
                it.remove();
                continue;
            }
            if (danmaku.paintWidth < 0) {
                measure(danmaku);
            }
            int row = freeRow(danmaku, now, width);
            if (row < 0) {
                Boolean prevented = config.overlappingPrevented.get(danmaku.getType());
                if (prevented != null && prevented && danmaku.priority <= 0) {
                    continue;
                }
                row = -row - 1;
            }
            it.remove();
            shown.add(new Shown(danmaku, row, now));
            config.cacheStuffer.prepare(danmaku);
        }
    }

    /** The first row the danmaku can enter without touching the last one in it, else -(row freeing first) - 1. */
    private int freeRow(BaseDanmaku danmaku, long now, int width) {
        int rows = rowHeight > 0 ? (int) (getHeight() / rowHeight) : 1;
        Integer max = config.maximumLines.get(danmaku.getType());
        if (max != null && max > 0) {
            rows = Math.min(rows, max);
        }
        rows = Math.max(rows, 1);
        float[] rightEdge = new float[rows];
        long[] leaves = new long[rows];
        for (Shown item : shown) {
            if (item.row < rows) {
                rightEdge[item.row] = Math.max(rightEdge[item.row], left(item, now, width) + item.danmaku.paintWidth);
                leaves[item.row] = Math.max(leaves[item.row], item.start + item.danmaku.duration.value);
            }
        }
        // the new danmaku's left edge reaches the left side of the view at this time
        long reachesLeft = now + (long) (danmaku.duration.value * width / (width + danmaku.paintWidth));
        int best = 0;
        for (int row = 0; row < rows; row++) {
            if (rightEdge[row] <= width && leaves[row] <= reachesLeft) {
                return row;
            }
            if (rightEdge[row] < rightEdge[best]) {
                best = row;
            }
        }
        return -best - 1;
    }

    private float left(Shown item, long now, int width) {
        BaseDanmaku danmaku = item.danmaku;
        return width - (now - item.start) * (width + danmaku.paintWidth) / danmaku.duration.value;
    }

    private void measure(BaseDanmaku danmaku) {
        textPaint.setTextSize(danmaku.textSize * config.scaleTextSize);
        textPaint.setColor(danmaku.textColor);
        if (config.danmakuStyle != 0 && config.danmakuStyleValues.length > 0 && danmaku.textShadowColor != 0) {
            textPaint.setShadowLayer(config.danmakuStyleValues[0], 0, 0, danmaku.textShadowColor);
        } else {
            textPaint.clearShadowLayer();
        }
        config.cacheStuffer.measure(danmaku, textPaint, false);
        rowHeight = Math.max(rowHeight, danmaku.paintHeight);
    }

    private boolean hasText(CharSequence text) {
        String value = String.valueOf(text);
        for (BaseDanmaku danmaku : waiting) {
            if (value.equals(String.valueOf(danmaku.text))) {
                return true;
            }
        }
        for (Shown item : shown) {
            if (value.equals(String.valueOf(item.danmaku.text))) {
                return true;
            }
        }
        return false;
    }

    /** Takes a touch only where it lands on danmakus, and reports them when the finger lifts. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener == null || !started) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touched = danmakusAt(event.getX(), event.getY());
            return !touched.isEmpty();
        }
        if (event.getAction() == MotionEvent.ACTION_UP && touched != null && !touched.isEmpty()) {
            IDanmakus clicked = touched;
            touched = null;
            return clickListener.onDanmakuClick(clicked);
        }
        return touched != null && !touched.isEmpty();
    }

    private Danmakus danmakusAt(float x, float y) {
        Danmakus found = new Danmakus();
        long now = getCurrentTime();
        int width = getWidth();
        for (Shown item : shown) {
            float left = left(item, now, width);
            float top = item.row * rowHeight;
            if (x >= left && x <= left + item.danmaku.paintWidth && y >= top && y <= top + item.danmaku.paintHeight) {
                found.addItem(item.danmaku);
            }
        }
        return found;
    }
}
