/*
 * Long-click listener that consumes every long press without acting on it.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.setting.WebActivity;

public class WebLongClickListener implements View.OnLongClickListener {
    
    final WebActivity activity;
    public WebLongClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true marks the press as handled, so the view's default long-press handling
        // does not run.
        return true;
    }
}
