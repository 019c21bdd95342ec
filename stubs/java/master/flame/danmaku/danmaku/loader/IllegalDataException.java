/*
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.loader.IllegalDataException (the
 * library is not served): the data a loader was given can't be read.
 */
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {

    public IllegalDataException(Throwable cause) {
        super(cause);
    }
}
