/*
 * Opens the Book attached to a clicked slider page of a ViewAdapter6 by handing it to the
 * adapter's click listener.
 */
package unnamed;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter6;
import com.solviro.reader.util.Book;

public class ViewAdapter6SliderBookClickListener implements BaseSliderView.OnSliderClickListener {
    final ViewAdapter6 adapter;

    public ViewAdapter6SliderBookClickListener(ViewAdapter6 adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onSliderClick(BaseSliderView slider) {
        // The book is read from the slider's bundle under the key "book"; if it is null or the
        // adapter has no listener, the click ends here.
        Book book = (Book) slider.getBundle().getSerializable("book");
        if (book != null && ViewAdapter6.getClickListener(this.adapter) != null) {
            ViewAdapter6.getClickListener(this.adapter).onBookViewItemClick(book);
        }
    }
}
