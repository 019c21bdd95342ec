package unnamed;

import android.support.v4.view.ViewCompat;

import com.solviro.reader.widget.emoticon.EmoticonScrollTabBar;

/**
 * Scrolls the tab strip by the smallest amount that brings the tab at the given index fully into
 * view.
 */
public class EmoticonTabScrollRunnable implements Runnable {

    final EmoticonScrollTabBar tabBar;
    final int index;

    public EmoticonTabScrollRunnable(EmoticonScrollTabBar tabBar, int index) {
        this.tabBar = tabBar;
        this.index = index;
    }

    @Override
    public void run() {
        int sl = EmoticonScrollTabBar.getScrollView(tabBar).getScrollX();
        int el = (int) ViewCompat.getX(EmoticonScrollTabBar.getTabContainer(tabBar).getChildAt(index));
        // A tab starting left of the viewport is aligned to its left edge.
        if (el < sl) {
            EmoticonScrollTabBar.getScrollView(tabBar).scrollTo(el, 0);
        } else {
            int elw = EmoticonScrollTabBar.getTabContainer(tabBar).getChildAt(index).getWidth();
            int slw = EmoticonScrollTabBar.getScrollView(tabBar).getWidth();
            int elr = el + elw;//左边缘偏移量+条目长度=右边偏移量
            int slr = sl + slw;
            // A tab past the right edge is aligned to it. With scroll 300, viewport width 400 and
            // a tab at x 650 with width 100, its right edge 750 exceeds 700, so the strip scrolls
            // to 350.
            if (elr > slr) {
                EmoticonScrollTabBar.getScrollView(tabBar).scrollTo(elr - slw, 0);
            }
        }
    }
}
