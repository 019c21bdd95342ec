/*
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.BaseDanmaku (the library is
 * not served). Written from the app's callers: one danmaku, its text and looks, and the time (ms of
 * the view's clock) it appears at. paintWidth/paintHeight are set when it is measured; -1 asks for
 * a new measure.
 */
package master.flame.danmaku.danmaku.model;

public abstract class BaseDanmaku {

    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_TOP = 5;

    public CharSequence text;
    public int padding;
    /** Above 0 the danmaku is shown even where it overlaps others. */
    public int priority;
    public boolean isLive;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    public int underlineColor;
    public float paintWidth = -1;
    public float paintHeight = -1;
    public final Duration duration;

    private long time;

    protected BaseDanmaku(Duration duration) {
        this.duration = duration;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public abstract int getType();
}
