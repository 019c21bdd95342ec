/*
 * Handles taps on the preset amount items. It records the chosen amount, clears and unfocuses the
 * custom field, hides the keyboard and shows the amount.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.widget.ItemsView;

public class MoneyItemsClickListener implements ItemsView.IItemsViewListener {
    
    final MoneyActivity activity;

    public MoneyItemsClickListener(MoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clickItem(int index, View view) {
        MoneyActivity.selectPart(activity, index);
        // Index 0 gives 30, 1 gives 50 and 2 gives 100. Any other index leaves the previous pay
        // amount unchanged.
        switch (index) {
            case 0:
                MoneyActivity.setPayAmount(activity, 30);
                break;
            case 1:
                MoneyActivity.setPayAmount(activity, 50);
                break;
            case 2:
                MoneyActivity.setPayAmount(activity, 100);
                break;
            
            default:
                break;
        }
        
        // Clearing the text fires MoneyInputWatcher, which also blanks the amount view. The amount
        // view is written only after that, on the final line.
        MoneyActivity.getCustomAmountEdit(activity).setText("");
        MoneyActivity.getCustomAmountEdit(activity).clearFocus();
        activity.hideKeybord();
        // Must stay after the setText above, or the watcher's clearing would wipe the displayed
        // amount.
        MoneyActivity.getAmountView(activity).setText(String.valueOf(MoneyActivity.getPayAmount(activity)));
    }
}
