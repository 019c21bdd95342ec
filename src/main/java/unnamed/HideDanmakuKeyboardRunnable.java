package unnamed;

import com.solviro.reader.widget.emoticon.EmoticonInputMenuForDanmaku;

/**
 * Hides the soft keyboard for the danmaku menu's edit text, using that view's window token, with
 * no flags.
 */
public class HideDanmakuKeyboardRunnable implements Runnable {

    final EmoticonInputMenuForDanmaku danmakuMenu;

    public HideDanmakuKeyboardRunnable(EmoticonInputMenuForDanmaku danmakuMenu) {
        this.danmakuMenu = danmakuMenu;
    }

    @Override
    public void run() {
        EmoticonInputMenuForDanmaku.getInputMethodManager(danmakuMenu).hideSoftInputFromWindow(EmoticonInputMenuForDanmaku.getEditText(danmakuMenu).getWindowToken(), 0);
    }
}
