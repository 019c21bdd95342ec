/*
 * Stand-in for DanmakuFlameMaster's danmaku factory (the library is not served), patched as the app
 * needs it: a scrolling danmaku is the app's MyDanmaku. Its crossing time is 3.8 s times the
 * context's scroll speed factor (a larger factor, a slower danmaku).
 */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.MyDanmaku;

public class DanmakuFactory {

    private static final long BASE_DURATION = 3800;

    private final DanmakuContext context;

    DanmakuFactory(DanmakuContext context) {
        this.context = context;
    }

    /** Null for the types the stand-in does not draw. */
    public BaseDanmaku createDanmaku(int type) {
        if (type == BaseDanmaku.TYPE_SCROLL_RL) {
            return new MyDanmaku(new Duration((long) (BASE_DURATION * context.scrollSpeedFactor)));
        }
        return null;
    }
}
