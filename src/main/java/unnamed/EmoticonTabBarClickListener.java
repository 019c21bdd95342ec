package unnamed;

import android.view.View;

import com.solviro.reader.widget.emoticon.EmoticonScrollTabBar;

/**
 * One instance is attached to each tab view and holds that tab's index, which it reports to the
 * tab bar's item click listener.
 */
public class EmoticonTabBarClickListener implements View.OnClickListener {

    final EmoticonScrollTabBar tabBar;
    final int index;

    public EmoticonTabBarClickListener(EmoticonScrollTabBar tabBar, int index) {
        this.tabBar = tabBar;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // The listener is optional; a click with none set does nothing.
        if (EmoticonScrollTabBar.getTabBarItemClickListener(tabBar) != null)
            EmoticonScrollTabBar.getTabBarItemClickListener(tabBar).onItemClick(index);
    }
}
