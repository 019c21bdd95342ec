/*
 * Robolectric test that lays out a RecyclerView with a three-span ShelfLayoutManager and checks
 * where children land. The adapter gives five items of view type 3 and one of type 2, each 100 px
 * tall. The RecyclerView is measured and laid out by hand at 300 by 1000 px because it is never
 * attached to a window.
 */
package android.support.v7.widget;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShelfLayoutManagerTest {

    /** Five books (type 3) and the footer (type 2), as the shelf adapter lays them out. */
    static class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // Positions 0 to 4 are type 3, and position 5 is type 2.
            return position < 5 ? 3 : 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = new View(parent.getContext());
            // The fixed height of 100 makes row n start at top 100 * n.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 6;
        }
    }

    @Test
    public void booksFillThreeColumnsAndTheFooterTakesTheWholeRow() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView recyclerView = new RecyclerView(context);
        // Three spans across 300 px give each book a 100 px column.
        recyclerView.setLayoutManager(new ShelfLayoutManager(context, 3));
        recyclerView.setAdapter(new Items());
        // EXACTLY specs make the RecyclerView exactly 300 by 1000 regardless of its content.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 300, 1000);

        // 1000 px of height holds every row, so all six items are laid out as children.
        assertEquals(6, recyclerView.getChildCount());
        View firstBook = recyclerView.getChildAt(0);
        View fourthBook = recyclerView.getChildAt(3);
        View footer = recyclerView.getChildAt(5);
        assertEquals(100, firstBook.getWidth());
        // The fourth book (index 3) wraps to the start of the second row, at left 0 and top 100.
        assertEquals(0, fourthBook.getLeft());
        assertEquals(100, fourthBook.getTop());
        // Books fill row 0 (positions 0 to 2) and row 1 (positions 3 and 4). The footer could fit
        // in the one span left beside the fifth book, but it starts a new row at top 200 and spans
        // the full 300 px.
        assertEquals(300, footer.getWidth());
        assertEquals(200, footer.getTop());
    }
}
