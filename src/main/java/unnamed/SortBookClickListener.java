/*
 * Click handler for a book in the sort list: reads "bookId" from the stored book JSON at click
 * time and asks the frame to open that book.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.home.sort.SortListFrame;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

public class SortBookClickListener implements View.OnClickListener {
    final SortListFrame frame;
    final JSONObject bookJson;

    public SortBookClickListener(SortListFrame frame, JSONObject bookJson) {
        this.frame = frame;
        this.bookJson = bookJson;
    }

    @Override
    public void onClick(View v) {
        int bookId = JsonUtil.getInt(bookJson, "bookId");
        frame.openBook(bookId);
    }
}
