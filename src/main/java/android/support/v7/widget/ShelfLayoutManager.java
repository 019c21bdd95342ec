package android.support.v7.widget;

import android.content.Context;

/**
 * 书架网格: the shelf's books fill spanCount columns, and the footer row the shelf adapter puts
 * after its books (view type 2) takes the whole width.
 */
public class ShelfLayoutManager extends GridLayoutManager {

    private static final int FOOTER_VIEW_TYPE = 2;

    public ShelfLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // mRecyclerView is the package-private link to the RecyclerView this manager lays out.
                RecyclerView.Adapter adapter = mRecyclerView == null ? null : mRecyclerView.getAdapter();
                if (adapter != null && adapter.getItemViewType(position) == FOOTER_VIEW_TYPE) {
                    return getSpanCount();
                }
                return 1;
            }
        });
    }
}
