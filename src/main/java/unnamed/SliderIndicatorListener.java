/*
 * Keeps the slider's dot indicators in step with the selected page by disabling every dot and then
 * enabling the one for the new page.
 */
package unnamed;

import android.view.View;

import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.solviro.reader.activity.home.views.ShelfViewCreator;

public class SliderIndicatorListener implements ViewPagerEx.OnPageChangeListener {
    final ShelfViewCreator creator;

    public SliderIndicatorListener(ShelfViewCreator shelfViewCreator) {
        this.creator = shelfViewCreator;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The selected dot is the position modulo the dot count, so with 5 dots page 7 enables dot
        // index 2; the list must hold at least one dot.
        for (int i = 0; i < ShelfViewCreator.getDotViews(creator).size(); i++) {
            ((View) ShelfViewCreator.getDotViews(creator).get(i)).setEnabled(false);
        }
        ((View) ShelfViewCreator.getDotViews(creator).get(position%ShelfViewCreator.getDotViews(creator).size())).setEnabled(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
