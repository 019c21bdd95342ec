/*
 * Runnable that toggles the on-screen keyboard of the given activity through the input method
 * service, meant to be posted to run after the screen is ready.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.solviro.reader.activity.common.BaseFragmentActivity;

public class ShowSoftInputRunnable implements Runnable {
    final BaseFragmentActivity activity;

    public ShowSoftInputRunnable(BaseFragmentActivity activity){
        this.activity = activity;
    }


    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) this.activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // This is a toggle, so if the keyboard is already up the call may hide it instead.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
