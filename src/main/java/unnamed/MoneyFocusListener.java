/*
 * Ties the custom amount field's focus to the rest of the money screen. Gaining focus calls
 * selectPart with -1 rather than a preset index, and losing focus hides the keyboard.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.setting.MoneyActivity;

public class MoneyFocusListener implements View.OnFocusChangeListener {
    
    final MoneyActivity activity;

    public MoneyFocusListener(MoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            MoneyActivity.selectPart(activity, -1);
        } else {
            activity.hideKeybord();
        }
    }
}
