package unnamed;

import com.solviro.reader.widget.emoticon.EmoticonInputMenu;

/**
 * Shows the soft keyboard for the input menu's edit text, with no flags.
 */
public class ShowEmoticonKeyboardRunnable implements Runnable {

    final EmoticonInputMenu menu;

    public ShowEmoticonKeyboardRunnable(EmoticonInputMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        EmoticonInputMenu.getInputMethodManager(menu).showSoftInput(EmoticonInputMenu.getEditText2(menu), 0);
    }
}
