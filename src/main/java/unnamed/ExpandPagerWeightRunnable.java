package unnamed;

import android.widget.LinearLayout;

import com.solviro.reader.widget.emoticon.EmoticonInputMenu;

/**
 * Gives the input menu's bound content view a layout weight of 1 so it shares the remaining space.
 */
public class ExpandPagerWeightRunnable implements Runnable {

    final EmoticonInputMenu menu;

    public ExpandPagerWeightRunnable(EmoticonInputMenu menu) {
        this.menu = menu;
    }

    /**
     * It only changes the layout params and does not request a layout, so the change applies on
     * the next layout pass.
     */
    @Override
    public void run() {
        ((LinearLayout.LayoutParams) EmoticonInputMenu.getBoundContentView(menu).getLayoutParams()).weight = 1;
    }
}
