/*
 * Page-change listener for the slider whose scroll, selection and scroll-state callbacks all do
 * nothing; it only holds the creator reference.
 */
package unnamed;

import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.solviro.reader.activity.home.views.ShelfViewCreator;

public class SliderPageChangeListener implements ViewPagerEx.OnPageChangeListener {
    final ShelfViewCreator creator;

    public SliderPageChangeListener(ShelfViewCreator shelfViewCreator) {
        this.creator = shelfViewCreator;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
