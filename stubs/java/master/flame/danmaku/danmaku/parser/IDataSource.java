/*
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.parser.IDataSource (the library is
 * not served): the data a loader read, handed to a parser.
 */
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {

    T data();
}
