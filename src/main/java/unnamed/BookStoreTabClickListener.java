/*
 * Tab title click listener that switches the store fragment's view pager to the page matching its
 * index, reaching the fragment through the adapter that created it.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.home.BookStore.BookStoreFragment;

class BookStoreTabClickListener implements View.OnClickListener {
    final BookStoreTabAdapter adapter;
    final int index;

    BookStoreTabClickListener(BookStoreTabAdapter adapter, int index){
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        BookStoreFragment.viewPagerOf(adapter.fragment).setCurrentItem(index);
    }
}
