/*
 * Slider click handler that reads the Serializable "book" entry from the clicked slide's bundle
 * and forwards it to the creator's click listener.
 */
package unnamed;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.solviro.reader.activity.home.views.ShelfViewCreator;
import com.solviro.reader.util.Book;

public class SliderBookClickListener implements BaseSliderView.OnSliderClickListener {
    final ShelfViewCreator creator;

    public SliderBookClickListener(ShelfViewCreator shelfViewCreator) {
        this.creator = shelfViewCreator;
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        Book book = (Book) slider.getBundle().getSerializable("book");
        // A slide without a book, or a creator with no click listener, makes the click do nothing.
        if (book != null && creator.clickListener != null) {
            creator.clickListener.onBookViewItemClick(book);
        }
    }
}
