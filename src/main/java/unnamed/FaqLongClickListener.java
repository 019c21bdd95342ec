/*
 * Swallows long presses on the view it is set on and takes no other action.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.setting.FAQActivity;

public class FaqLongClickListener implements View.OnLongClickListener {

    final FAQActivity activity;

    public FaqLongClickListener(FAQActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        // Consume long clicks so no context menu appears
        return true;
    }
}
