/*
 * Runnable that toggles the soft keyboard for the given activity through the system input method
 * service when it runs.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.solviro.reader.activity.common.BaseFragmentActivity;

public class ShowSoftInputTask implements Runnable {
    final BaseFragmentActivity activity;

    public ShowSoftInputTask(BaseFragmentActivity activity){
        this.activity = activity;
    }


    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles rather than forces, so a visible keyboard may be hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
