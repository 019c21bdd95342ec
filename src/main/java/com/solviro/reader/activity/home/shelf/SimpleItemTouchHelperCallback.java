/*
 * Lets a RecyclerView of shelf items be reordered by dragging in any direction, with swiping
 * turned off. ItemTouchHelper asks getMovementFlags what is allowed and asks chooseDropTarget
 * which view the dragged one should trade places with. It then calls onMove, which passes both
 * adapter positions to the ItemTouchHelperAdapter. onSelectedChanged and clearView bracket each
 * drag, calling onItemSelected and onItemClear on a ShelfBookAdapter.ItemTouchHelperViewHolder.
 */
package com.solviro.reader.activity.home.shelf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.List;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter adapter;
    private Context context;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Dragging is allowed along both axes, so items can move sideways as well as up and down.
        // A swipe flag of zero means the helper never starts a swipe.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true reports the move as applied, so the helper goes on to call onMoved for
        // it.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

        // Only a non-idle state, meaning an interaction has begun, notifies the holder. The end of
        // the gesture is handled in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ShelfBookAdapter.ItemTouchHelperViewHolder) {
                ShelfBookAdapter.ItemTouchHelperViewHolder myViewHolder =
                        (ShelfBookAdapter.ItemTouchHelperViewHolder) viewHolder;
                myViewHolder.onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The helper calls this once it is done with the view, whether or not the drag ended over
        // a new slot. This makes onItemClear the counterpart of the onItemSelected call made when
        // the drag began.
        super.clearView(recyclerView, viewHolder);

        if (viewHolder instanceof ShelfBookAdapter.ItemTouchHelperViewHolder) {
            ShelfBookAdapter.ItemTouchHelperViewHolder myViewHolder = (ShelfBookAdapter.ItemTouchHelperViewHolder) viewHolder;
            myViewHolder.onItemClear();
        }
    }


    /**
     * Chooses a drop target from the list of drop targets.
     *
     * @param selected      The view that is currently selected (i.e, the view being swiped or dragged by the
     *                      user).
     * @param dropTargets   The list of potential targets that the view may be moved into.
     * @param curX          The final left coordinate for the currently selected view.
     * @param curY          The final top coordinate for the currently selected view.
     * @return ViewHolder   The {@link ViewHolder} that should be the drop target.
     */
    @Override
    public RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder selected, List<RecyclerView.ViewHolder> dropTargets, int curX, int curY) {
        int right = curX + selected.itemView.getWidth();
        int bottom = curY + selected.itemView.getHeight();
        RecyclerView.ViewHolder winner = null;
        int winnerScore = -1;
        final int dx = curX - selected.itemView.getLeft();
        final int dy = curY - selected.itemView.getTop();
        final int targetsSize = dropTargets.size();

        /*
         * right = curX + selected.itemView.getWidth() 选中View的右边
         * bottom = curY + selected.itemView.getHeight() 选中View的下边
         * dx, dy 选中View相对原位置的位移
         */
        int minWidthXY = dropTargets.get(0).itemView.getWidth() / 3;
        // A target qualifies only if its edge lies within a third of the first target's width (or
        // height) beyond the dragged view's matching edge.
        int minHeightXY = dropTargets.get(0).itemView.getHeight() / 3;

        // The four directional tests are separate ifs, so on a diagonal drag a target can qualify
        // on either axis. All passing targets compete on one score, and the largest absolute diff
        // wins. When none qualifies the result is null, and no swap happens for this movement.
        for (int i = 0; i < targetsSize; i++) {
            RecyclerView.ViewHolder target = dropTargets.get(i);
            // 向右移动
            if (dx > 0) {
                // Example: with 300-pixel items the threshold is 100. A view laid out at left 0
                // and right 300, dragged to curX 250, has a projected right edge of 550. A target
                // whose right edge is 600 gives diff 50 and qualifies, while one at 900 gives 350
                // and is skipped.
                int diff = target.itemView.getRight() - right;
                if (diff < minWidthXY && target.itemView.getRight() > selected.itemView.getRight()) {
                    int score = Math.abs(diff);
                    if (score > winnerScore) {
                        winnerScore = score;
                        winner = target;
                    }
                }
            }
            // 向左移动
            if (dx < 0) {
                int diff = target.itemView.getLeft() - curX;
                // This mirrors the rightward test: the target must start left of the dragged
                // view's laid-out left edge, and its left edge may sit at most a third of a width
                // left of curX.
                if (diff > -minWidthXY && target.itemView.getLeft() < selected.itemView.getLeft()) {
                    final int score = Math.abs(diff);
                    if (score > winnerScore) {
                        winnerScore = score;
                        winner = target;
                    }
                }
            }
            // 除自己外的坐标, top减出自己top小于1/3则为新的target
            if (dy < 0) {
                int diff = target.itemView.getTop() - curY;
                if (diff > -minHeightXY && target.itemView.getTop() < selected.itemView.getTop()) {
                    final int score = Math.abs(diff);
                    if (score > winnerScore) {
                        winnerScore = score;
                        winner = target;
                    }
                }
            }
            // 向下移动
            if (dy > 0) {
                int diff = target.itemView.getBottom() - bottom;
                if (diff < minHeightXY && target.itemView.getBottom() > selected.itemView.getBottom()) {
                    final int score = Math.abs(diff);
                    if (score > winnerScore) {
                        winnerScore = score;
                        winner = target;
                    }
                }
            }
        }
        return winner;
    }
}
