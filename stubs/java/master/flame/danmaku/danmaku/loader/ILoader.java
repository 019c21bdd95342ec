/*
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.loader.ILoader (the library is not
 * served): reads danmaku data from a stream into a data source for a parser.
 */
package master.flame.danmaku.danmaku.loader;

import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;

public interface ILoader {

    void load(InputStream in) throws IllegalDataException;

    IDataSource<?> getDataSource();
}
