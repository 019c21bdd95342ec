/*
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.controller.DrawHandler (the library is not
 * served). Only its Callback is used: DanmakuView calls prepared() on the main looper once
 * prepare() has read the parser, after which the view can be started.
 */
package master.flame.danmaku.controller;

public class DrawHandler {

    public interface Callback {

        void prepared();
    }
}
