/*
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.Duration (the library is not
 * served): how long a danmaku takes to cross the view, in milliseconds.
 */
package master.flame.danmaku.danmaku.model;

public class Duration {

    public final long value;

    public Duration(long value) {
        this.value = value;
    }
}
