/*
 * DrawHandler callback that reads and updates the danmaku flags kept on ReadFragment.
 */
package unnamed;

import com.solviro.reader.activity.read.ReadFragment;

import master.flame.danmaku.controller.DrawHandler;

/**
 * 弹幕视图准备好后，弹幕已打开而尚未开始时开始播放
 */
public class DanmakuCallbackListener implements DrawHandler.Callback {
    final ReadFragment fragment;

    public DanmakuCallbackListener(ReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void prepared() {
        // isDanmakuStarted is set after start, so a repeated prepared call does not start the view
        // again. A closed danmaku or a missing view leaves both flags as they are.
        if (fragment.isDanmakuOpened && !fragment.isDanmakuStarted && ReadFragment.getDanmakuView(fragment) != null) {
            ReadFragment.getDanmakuView(fragment).start();
            fragment.isDanmakuStarted = true;
        }
    }
}
