/*
 * Opens the book library screen from the shelf adapter's outer activity, with the "free" extra set
 * to the String "false".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.read.LayoutFactory;

/**
 * 书库的'付费书库'的onclick事件
 */
public class PaidBookLibraryClickListener implements View.OnClickListener {
    final LayoutFactory.ShelfAdapter outer;

    public PaidBookLibraryClickListener(LayoutFactory.ShelfAdapter d) {
                this.outer = d;
            }

    @Override
    public void onClick(View v) {
        Intent pSIntent = new Intent(outer.getOuter().activity, BookLibraryActivity.class);
        // Same key as the free-library listener. Only the value "false" marks this as the paid
        // library, so it must stay a string.
        pSIntent.putExtra("free", "false");
        outer.getOuter().activity.startActivity(pSIntent);
    }
}
