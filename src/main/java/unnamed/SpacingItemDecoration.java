/*
 * Item decoration that puts the same spacing on all four sides of each RecyclerView item. Example:
 * with a spacing of 10, adjacent items sit 20 apart and edge items sit 10 from the border.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 设置RecyclerView格子间距的
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Applied unchanged to every side of every item.
     */
    private int spacing;//间距大小

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    /**
     *获取四边偏移量
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
            RecyclerView.State state) {
        outRect.left = spacing;
        outRect.bottom = spacing;
        outRect.right = spacing;
        outRect.top = spacing;
    }
}
