/*
 * Turns a tap on an emoticon tab into a change of the pager's group.
 */
package unnamed;

import com.solviro.reader.widget.emoticon.EmoticonMenu;
import com.solviro.reader.widget.emoticon.EmoticonScrollTabBar;

/**
 * {@link EmoticonMenu} 表情菜单条目点击事件监听器
 */
public class EmoticonMenuTabClickListener implements EmoticonScrollTabBar.ScrollTabBarItemClickListener {

    final EmoticonMenu menu;

    public EmoticonMenuTabClickListener(EmoticonMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onItemClick(int position) {
        // The tab position is used directly as the group index.
        EmoticonMenu.getPagerView(menu).setGroupPostion(position);
    }
}
