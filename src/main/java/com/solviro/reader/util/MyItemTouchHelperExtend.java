package com.solviro.reader.util;

import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag-to-reorder for the shelf grid: attached to the shelf's RecyclerView in edit mode, it moves
 * the long-pressed book through its callback.
 */
public class MyItemTouchHelperExtend extends ItemTouchHelper {

    public MyItemTouchHelperExtend(Callback callback) {
        super(callback);
    }
}
