package unnamed;

import com.solviro.reader.widget.emoticon.EmoticonInputMenuForDanmaku;

/**
 * Opens the soft keyboard for the danmaku menu's edit text, passing no flags.
 */
public class ShowDanmakuKeyboardRunnable implements Runnable {

    final EmoticonInputMenuForDanmaku danmakuMenu;

    public ShowDanmakuKeyboardRunnable(EmoticonInputMenuForDanmaku danmakuMenu) {
        this.danmakuMenu = danmakuMenu;
    }

    @Override
    public void run() {
        EmoticonInputMenuForDanmaku.getInputMethodManager(danmakuMenu).showSoftInput(EmoticonInputMenuForDanmaku.getEditText(danmakuMenu), 0);
    }
}
