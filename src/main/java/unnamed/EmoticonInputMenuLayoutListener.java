package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.widget.emoticon.EmoticonInputMenu;

/**
 * Watches layout passes to detect the soft keyboard over the emoticon input menu. When the hidden
 * height exceeds 100 and differs from the saved value, the new height is stored and a relayout is
 * posted. Unlike the danmaku variant, it changes no icon and does not resize the menu itself.
 */
public class EmoticonInputMenuLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final EmoticonInputMenu menu;
    final View view;

    public EmoticonInputMenuLayoutListener(EmoticonInputMenu menu, View view) {
        this.menu = menu;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        int screenHeight = view.getRootView().getHeight();
        // For example, a root height of 1920 with a visible bottom of 1100 gives 820.
        int heightDiff = screenHeight - (r.bottom);
        if (heightDiff > 100) {
            if (Build.VERSION.SDK_INT >= 20) {
            }
            if (heightDiff > 100 && menu.getSavedSoftInputHeight() != heightDiff) {
                ConfigService.saveValue("config_soft_input_height"
                        , heightDiff);
                // The relayout runs 100 ms later, and only if the menu's edit text exists.
                if (EmoticonInputMenu.getEditText2(menu) != null)
                    menu.postDelayed(new EmoticonInputMenuLayoutRunnable(this), 100);
            }
        }
    }
}
