/*
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.controller.IDanmakuView (the library is
 * not served). Only its click listener is used: DanmakuView hands it the danmakus under a tap; it
 * returns whether it handled them.
 */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.IDanmakus;

public interface IDanmakuView {

    interface OnDanmakuClickListener {

        boolean onDanmakuClick(IDanmakus danmakus);
    }
}
