/*
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.R2LDanmaku (the library is
 * not served): a danmaku that scrolls from the right edge to the left one in its duration.
 */
package master.flame.danmaku.danmaku.model;

public class R2LDanmaku extends BaseDanmaku {

    public R2LDanmaku(Duration duration) {
        super(duration);
    }

    @Override
    public int getType() {
        return TYPE_SCROLL_RL;
    }
}
