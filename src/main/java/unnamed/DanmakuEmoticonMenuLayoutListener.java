/*
 * Watches layout passes to track the soft keyboard under the danmaku emoticon menu. The height
 * hidden below the visible window frame sets the emoticon button icon. When that height changes,
 * it is saved and then applied to the menu by a runnable posted after a short delay.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.solviro.reader.R;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.widget.emoticon.EmoticonInputMenuForDanmaku;

public class DanmakuEmoticonMenuLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final EmoticonInputMenuForDanmaku danmakuMenu;
    final View view;

    public DanmakuEmoticonMenuLayoutListener(EmoticonInputMenuForDanmaku danmakuMenu, View view) {
        this.danmakuMenu = danmakuMenu;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        int screenHeight = view.getRootView().getHeight();
        // The hidden height is the root view height minus the visible frame's bottom; for example,
        // 1920 - 1200 = 720, which is over 100 and so counts as an open keyboard.
        int heightDiff = screenHeight - (r.bottom);
        if (heightDiff <= 100) {
            EmoticonInputMenuForDanmaku.getEmoticonButton(danmakuMenu).setImageResource(R.drawable.emoticon_btn_pressed);
        } else {
            EmoticonInputMenuForDanmaku.getEmoticonButton(danmakuMenu).setImageResource(R.drawable.emoticon_btn_normal);
            // Saving only when the value differs stops repeated layout passes from rewriting the
            // config and reposting the runnable.
            if (heightDiff > 100 && danmakuMenu.getSavedSoftInputHeight() != heightDiff) {
                ConfigService.saveValue("config_soft_input_height"
                        , heightDiff);
                danmakuMenu.postDelayed(new DanmakuEmoticonMenuLayoutRunnable(this, heightDiff), 20);
            }
        }
    }
}
