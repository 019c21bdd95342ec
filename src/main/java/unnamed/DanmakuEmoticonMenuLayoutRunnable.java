/*
 * Applies a measured keyboard height to the danmaku menu, then asks the menu and its parent to lay
 * out again so the new height shows.
 */
package unnamed;

import com.solviro.reader.widget.emoticon.EmoticonInputMenuForDanmaku;

class DanmakuEmoticonMenuLayoutRunnable implements Runnable {

    final DanmakuEmoticonMenuLayoutListener layoutListener;

    final int height;

    DanmakuEmoticonMenuLayoutRunnable(DanmakuEmoticonMenuLayoutListener layoutListener, int height) {
        this.layoutListener = layoutListener;
        this.height = height;
    }

    @Override
    public void run() {
        EmoticonInputMenuForDanmaku.applyMenuHeight(layoutListener.danmakuMenu, height);
        layoutListener.danmakuMenu.requestLayout();
        // A menu that is not attached has no parent, so only the menu itself is relaid out.
        if (layoutListener.danmakuMenu.getParent() != null)
            layoutListener.danmakuMenu.getParent().requestLayout();
    }
}
