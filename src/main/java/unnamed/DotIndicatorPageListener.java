package unnamed;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.solviro.reader.widget.ReadFontView;

import java.util.List;

/**
 * Enables the dot of the page now shown in ReadFontView's pager and disables the others.
 */
public class DotIndicatorPageListener extends ViewPager.SimpleOnPageChangeListener {

    final ReadFontView view;

    public DotIndicatorPageListener(ReadFontView view) {
        this.view = view;
    }

    @Override
    public void onPageSelected(int position) {
        List dots = ReadFontView.getIndicatorDots(view);
        for (int i = 0; i < dots.size(); i++) {
            ((ImageView) dots.get(i)).setEnabled(i == position);
        }
    }
}
