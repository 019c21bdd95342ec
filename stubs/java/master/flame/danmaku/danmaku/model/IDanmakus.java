/*
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.IDanmakus (the library is not
 * served): a set of danmakus in time order, what a parser gives and what a click reports.
 */
package master.flame.danmaku.danmaku.model;

public interface IDanmakus extends Iterable<BaseDanmaku> {

    void addItem(BaseDanmaku item);

    int size();

    boolean isEmpty();

    BaseDanmaku first();

    BaseDanmaku last();
}
