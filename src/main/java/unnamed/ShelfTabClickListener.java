/*
 * Switches the ShelfFragment's ViewPager to the tab index captured when ShelfTabAdapter built the
 * title view. The fragment is reached through the adapter's field.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.home.shelf.ShelfFragment;

class ShelfTabClickListener
implements View.OnClickListener {
    final ShelfTabAdapter adapter;
    final int position;

    ShelfTabClickListener(ShelfTabAdapter shelfTabAdapter, int position) {
        this.adapter = shelfTabAdapter;
        this.position = position;
    }

    public void onClick(View view) {
        this.adapter.fragment.getViewPager().setCurrentItem(this.position);
    }
}
