/*
 * Reports a tap on a shelf's "more" view, with the shelf given at construction, to the creator's
 * click listener; that listener is called directly, so it must be set before a tap arrives.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.home.views.ShelfViewCreator;
import com.solviro.reader.util.BaseShelf;

public class ShelfMoreClickListener2 implements android.view.View.OnClickListener {
    final BaseShelf shelf;
    final ShelfViewCreator creator;

    public ShelfMoreClickListener2(ShelfViewCreator creator, BaseShelf shelf) {
        this.creator = creator;
        this.shelf = shelf;
    }

    @Override
    public void onClick(View v) {
        this.creator.clickListener.onMoreViewClick(this.shelf);
    }
}
