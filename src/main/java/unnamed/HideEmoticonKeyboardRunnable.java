package unnamed;

import com.solviro.reader.widget.emoticon.EmoticonInputMenu;

/**
 * Hides the soft keyboard using the window token of the input menu's edit text, passing no flags.
 */
public class HideEmoticonKeyboardRunnable implements Runnable {

    final EmoticonInputMenu menu;

    public HideEmoticonKeyboardRunnable(EmoticonInputMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        EmoticonInputMenu.getInputMethodManager(menu).hideSoftInputFromWindow(EmoticonInputMenu.getEditText2(menu).getWindowToken(), 0);
    }
}
