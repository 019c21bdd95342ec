/*
 * Switches from the emoticon panel to the keyboard when the user taps the input field while the
 * panel is visible.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.solviro.reader.widget.emoticon.EmoticonInputMenu;

/**
 * {@link EmoticonInputMenu} 的输入框触屏监听器
 */
public class EmoticonInputMenuTouchListener implements View.OnTouchListener {

    final EmoticonInputMenu menu;

    public EmoticonInputMenuTouchListener(EmoticonInputMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the finger lift counts, and only while the emoticon panel is visible; other touches
        // leave the layout alone.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP
                && EmoticonInputMenu.getEmoticonMenu2(menu).isShown()) {

            //保证布局得到及时更新
            EmoticonInputMenu.resetBoundContent(menu);
            EmoticonInputMenu.hideEmoticonMenu(menu);
            menu.showKeyboard();
            EmoticonInputMenu.triggerContentLayoutUpdate(menu);
        }
        // Returning false leaves the touch unconsumed, so the input field still handles it
        // normally.
        return false;
    }
}
