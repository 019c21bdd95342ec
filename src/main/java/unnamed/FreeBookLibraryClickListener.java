/*
 * Opens the book library screen from the shelf adapter's outer activity, with the "free" extra
 * set.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.read.LayoutFactory;

/**
 * 书库的'免费书库'的onclick事件
 */
public class FreeBookLibraryClickListener implements View.OnClickListener {
    final LayoutFactory.ShelfAdapter outer;

    public FreeBookLibraryClickListener(LayoutFactory.ShelfAdapter d) {
                this.outer = d;
            }

    @Override
    public void onClick(View v) {
        Intent pIntent = new Intent(outer.getOuter().activity, BookLibraryActivity.class);
        // The extra is the String "true". The paid-library listener uses the same key with
        // "false", so only the value tells the two apart.
        pIntent.putExtra("free", "true");
        outer.getOuter().activity.startActivity(pIntent);
    }
}
