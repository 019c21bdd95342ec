/*
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.android.DanmakuContext (the
 * library is not served). Written from the app's callers: the settings DanmakuView draws with and
 * the factory that makes danmakus. The public fields are read by DanmakuView.
 */
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory(this);

    /** A style other than 0 draws the text's shadow, with the radius given as its first value. */
    public int danmakuStyle;
    public float[] danmakuStyleValues = new float[0];
    public boolean duplicateMergingEnabled;
    public float scaleTextSize = 1f;
    public BaseCacheStuffer cacheStuffer = new SpannedCacheStuffer();
    /** Rows a type may use, by danmaku type; no entry, no limit but the view's height. */
    public final Map<Integer, Integer> maximumLines = new HashMap<Integer, Integer>();
    /** Types whose danmakus wait for a free row rather than overlap. */
    public final Map<Integer, Boolean> overlappingPrevented = new HashMap<Integer, Boolean>();
    float scrollSpeedFactor = 1f;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        danmakuStyle = style;
        danmakuStyleValues = values;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        stuffer.proxy = proxy;
        cacheStuffer = stuffer;
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> lines) {
        maximumLines.clear();
        if (lines != null) {
            maximumLines.putAll(lines);
        }
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> prevented) {
        overlappingPrevented.clear();
        if (prevented != null) {
            overlappingPrevented.putAll(prevented);
        }
        return this;
    }
}
