/*
 * Keeps the pay button and the amount display in step with the custom amount the user types. Empty
 * or "0" input clears both fields. An amount from the default minimum to 999 is shown and enables
 * payment. Anything outside that range disables the button with a message and blanks the amount
 * view.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.util.StringUtil;

public class MoneyInputWatcher implements TextWatcher {
    
    final MoneyActivity activity;

    /**
     * Set just before this watcher clears the field itself, so the change event caused by that
     * setText is skipped once.
     */
    private boolean suppressNextChange;

    public MoneyInputWatcher(MoneyActivity activity) {
        this.activity = activity;
        suppressNextChange = false;
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before,
            int count) {
       
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        String str = MoneyActivity.getCustomAmountEdit(activity).getText().toString();
        if (suppressNextChange) {
            suppressNextChange = false;
        } else {
            // Clearing the field triggers afterTextChanged again. The flag makes that second call
            // return without touching the views.
            if ("0".equals(str) || "".equals(str)) {
                suppressNextChange = true;
                MoneyActivity.getCustomAmountEdit(activity).setText("");
                MoneyActivity.getAmountView(activity).setText("");
            } else {
                int amount = StringUtil.str2Int0(str);
                // Example: typing "50" with a default minimum of 50 or less enables the layout and
                // button and shows "50". The range check below then confirms it.
                if (amount > 0) {
                    MoneyActivity.getZfbPayLayout(activity).setEnabled(true);
                    activity.setButtonEnabled(true,"");
                    MoneyActivity.getAmountView(activity).setText(str);
                }
                
                // Accepted range is getDefaultTab() to 999 inclusive. 1000 disables the button
                // with "不能大于999元" and clears the amount view.
                if (amount < MoneyActivity.getDefaultTab() || amount > 999) {
                    // Below the minimum, the message names the current default minimum.
                    if (amount < MoneyActivity.getDefaultTab()) {
                        activity.setButtonEnabled(false,"不能小于"+MoneyActivity.getDefaultTab()+"元");
                    } else if (amount > 999) {
                        activity.setButtonEnabled(false,"不能大于999元");
                    }
                    MoneyActivity.getAmountView(activity).setText("");
                } else {
                    activity.setButtonEnabled(true,"");
                    MoneyActivity.getAmountView(activity).setText(str);
                }
            }
        }
    }

}
