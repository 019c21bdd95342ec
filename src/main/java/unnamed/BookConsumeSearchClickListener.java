/*
 * Reruns the consumption search with true when the search button is tapped. This is the same call
 * the date pickers make after accepting a date.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.setting.detail.BookConsumeActivity;

public class BookConsumeSearchClickListener implements View.OnClickListener {
    
    final BookConsumeActivity activity;

    public BookConsumeSearchClickListener(BookConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.search(true);
    }

}
