package com.solviro.reader.activity.home.shelf;

/**
 * What the shelf adapter does when SimpleItemTouchHelperCallback moves or removes an item.
 */
public interface ItemTouchHelperAdapter {

    /**
     * A dragged item has passed over another one.
     */
    void onItemMove(int fromPosition, int toPosition);

    /**
     * An item has been swiped away.
     */
    void onItemDismiss(int position);
}
