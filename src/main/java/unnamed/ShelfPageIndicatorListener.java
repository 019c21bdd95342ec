/*
 * Keeps a row of dot views in step with the pager: on each page selection every dot is disabled
 * and the one for the new page enabled; scroll callbacks do nothing.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.solviro.reader.activity.home.views.ShelfViewCreator;

public class ShelfPageIndicatorListener implements ViewPager.OnPageChangeListener {
    final ShelfViewCreator creator;

    public ShelfPageIndicatorListener(ShelfViewCreator creator) {
        this.creator = creator;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Disabling all dots first leaves exactly one enabled; the chosen dot is position modulo
        // dot count, so page 4 with 3 dots enables dot 1.
        for (int i = 0; i < ShelfViewCreator.getDotViews(creator).size(); i++) {
            ((View) ShelfViewCreator.getDotViews(creator).get(i)).setEnabled(false);
        }
        ((View) ShelfViewCreator.getDotViews(creator).get(position % ShelfViewCreator.getDotViews(creator).size())).setEnabled(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
