/*
 * Opens the Book attached to a clicked slider page of a ViewAdapter5 by handing it to the
 * adapter's click listener.
 */
package unnamed;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter5;
import com.solviro.reader.util.Book;

public class SliderBookClickListener2 implements BaseSliderView.OnSliderClickListener {
    final ViewAdapter5 adapter;

    public SliderBookClickListener2(ViewAdapter5 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // The book travels in the slider's bundle under the key "book"; a null book or a null
        // listener ends the click.
        Book book = (Book) slider.getBundle().getSerializable("book");
        if (book != null && ViewAdapter5.getClickListener(this.adapter) != null) {
            ViewAdapter5.getClickListener(this.adapter).onBookViewItemClick(book);
        }
    }
}
