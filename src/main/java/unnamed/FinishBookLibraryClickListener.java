/*
 * Opens the book library screen from the shelf adapter's outer activity, marked with a "finish"
 * extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.read.LayoutFactory;

/**
 * 书库的'完本书库'的onclick事件
 */
public class FinishBookLibraryClickListener implements android.view.View.OnClickListener {
    final LayoutFactory.ShelfAdapter outer;

    public FinishBookLibraryClickListener(LayoutFactory.ShelfAdapter d) {
                this.outer = d;
            }

    @Override
    public void onClick(View v) {
        Intent pFIntent = new Intent(outer.getOuter().activity, BookLibraryActivity.class);
        // The value is the String "true", not a boolean, so the receiving screen must read it as a
        // string extra.
        pFIntent.putExtra("finish", "true");
        outer.getOuter().activity.startActivity(pFIntent);
    }
}
